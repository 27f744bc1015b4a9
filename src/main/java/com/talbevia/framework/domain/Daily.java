/*
 * Holds one daily entry as Gson reads it from JSON. Each field is bound to the JSON key named in
 * its @SerializedName, and the class is Serializable so an instance can be passed whole. Fields
 * are public and are also wrapped by getters and setters. Identity rests only on id, so equals and
 * hashCode treat two objects with the same id as one entry, however their other fields differ.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Daily implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("groupId")
    public int groupId;

    @SerializedName("day")
    public String day;

    @SerializedName("title")
    public String title;

    @SerializedName("subTitle")
    public String subTitle;

    @SerializedName("description")
    public String description;

    @SerializedName("readCount")
    public int readCount;

    @SerializedName("onLine")
    public int onLine;

    @SerializedName("totalCount")
    public int totalCount;

    /**
     * Unlike the other counts here, this one is kept as a String, so it is returned exactly as
     * parsed rather than as a number.
     */
    @SerializedName("todayCount")
    public String todayCount;

    @SerializedName("momentCount")
    public int momentCount;

    @SerializedName("banner")
    public String banner;

    /**
     * Equal only to another Daily with the same id; any other type, and null, gives false because
     * instanceof fails on null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Daily) {
            return ((Daily) obj).getId() == id;
        }
        return false;
    }

    /**
     * Returning id keeps hashCode in step with equals. Calling setId while the object is in a
     * HashSet or is a HashMap key leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public String getBanner() {
        return banner;
    }

    public String getDay() {
        return day;
    }

    public String getDescription() {
        return description;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public int getMomentCount() {
        return momentCount;
    }

    public int getOnLine() {
        return onLine;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTodayCount() {
        return todayCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Builds a display label by appending a fixed Chinese participant suffix to the count; for
     * example, totalCount 12 gives "12人参与".
     */
    public String getTotalCountStr() {
        return totalCount + "人参与";
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMomentCount(int momentCount) {
        this.momentCount = momentCount;
    }

    public void setOnLine(int onLine) {
        this.onLine = onLine;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTodayCount(String todayCount) {
        this.todayCount = todayCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
