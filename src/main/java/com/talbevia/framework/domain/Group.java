/*
 * Holds one group as Gson reads it from JSON, including the Daily entries it carries in
 * groupDailies and its NestUser in user. Each field is bound to its JSON key by @SerializedName,
 * fields are public and mirrored by getters and setters, and the class is Serializable. As with
 * Daily, equals and hashCode depend only on id, so group objects with the same id match in
 * collections even when their counts or flags differ.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Group implements Serializable {

    @SerializedName("joined")
    public boolean joined;

    /**
     * Arrays here are stored and returned as the same reference. A caller that changes an element
     * of the array returned by getAvatarUrls or getGroupDailies therefore changes this group's
     * data.
     */
    @SerializedName("avatarUrls")
    public String[] avatarUrls;

    @SerializedName("groupDailies")
    public Daily[] groupDailies;

    @SerializedName("id")
    public int id;

    @SerializedName("cover")
    public String cover;

    @SerializedName("description")
    public String description;

    @SerializedName("comboCount")
    public int comboCount;

    @SerializedName("joinCount")
    public int joinCount;

    @SerializedName("momentCount")
    public int momentCount;

    @SerializedName("name")
    public String name;

    /**
     * Here this count is an int, while Daily keeps its todayCount as a String.
     */
    @SerializedName("todayCount")
    public int todayCount;

    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("user")
    public NestUser user;

    @SerializedName("flag")
    public boolean flag;

    @SerializedName("announcement")
    public String announcement;


    /**
     * Compares only ids; a non-Group or null argument fails instanceof and yields false.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof Group) {
            return ((Group) object).getId() == id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String[] getAvatarUrls() {
        return avatarUrls;
    }

    public int getComboCount() {
        return comboCount;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public Daily[] getGroupDailies() {
        return groupDailies;
    }

    public int getId() {
        return id;
    }

    public int getJoinCount() {
        return joinCount;
    }

    /**
     * Joins both counts into one display string with fixed Chinese labels and two spaces between
     * the parts; for example, joinCount 5 and momentCount 3 give "5人加入  3条动态".
     */
    public String getJoinCountStr() {
        return joinCount + "人加入  " + momentCount + "条动态";
    }

    public int getMomentCount() {
        return momentCount;
    }

    public String getName() {
        return name;
    }

    public int getTodayCount() {
        return todayCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public NestUser getUser() {
        return user;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setAvatarUrls(String[] avatarUrls) {
        this.avatarUrls = avatarUrls;
    }

    public void setComboCount(int comboCount) {
        this.comboCount = comboCount;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setGroupDailies(Daily[] groupDailies) {
        this.groupDailies = groupDailies;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public void setMomentCount(int momentCount) {
        this.momentCount = momentCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUser(NestUser user) {
        this.user = user;
    }

}
