package com.talbevia.find.common.domain;

import com.google.gson.annotations.SerializedName;

/**
 * One day of a GroupClock month: the day of the month and whether the user checked in on it.
 */
public class Day {

    @SerializedName("day")
    public int day;

    @SerializedName("clocked")
    public boolean clocked;

    public int getDay() {
        return day;
    }

    public boolean isClocked() {
        return clocked;
    }
}
