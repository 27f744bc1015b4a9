/*
 * Gson model of one month's check-in calendar, where getClocks turns the clocked days into date
 * strings.
 */
package com.talbevia.find.common.domain;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GroupClock {

    @SerializedName("year")
    public int year;

    @SerializedName("month")
    public int month;

    @SerializedName("days")
    public List<Day> days;


    /**
     * Builds one year-month-day string for each day whose isClocked is true, in list order;
     * numbers are not zero-padded, so month 3 and day 5 give "3-5" after the year and a dash. A
     * null days list yields an empty list.
     */
    public List<String> getClocks() {
        List<String> list = new ArrayList<>();
        if (days != null) {
            for (Day day : days) {
                if (day.isClocked()) {
                    list.add(year + "-" + month + "-" + day.getDay());
                }
            }
        }
        return list;
    }

    public List<Day> getDays() {
        return days;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setDays(List<Day> days) {
        this.days = days;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
