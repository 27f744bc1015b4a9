package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a theme ("experience" on the server). The flags isFocus, isWant and isBest are 1
 * for yes. channelId and channelName are also set by the client from the channel list it came
 * from.
 */
public class Theme implements ILoggerContent, Serializable {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("cover")
    public String cover;

    @SerializedName("description")
    public String description;

    @SerializedName("channelId")
    public long channelId;

    @SerializedName("channelName")
    public String channelName;

    @SerializedName("focusCount")
    public int focusCount;

    @SerializedName("isFocus")
    public int isFocus;

    @SerializedName("isWant")
    public int isWant;

    @SerializedName("isBest")
    public int isBest;

    @Override
    public long getId() {
        return id;
    }

    /**
     * Follower label, e.g. 12 gives "12人关注".
     */
    public String focusCountStr() {
        return focusCount + "人关注";
    }

    @Override
    public int getIsBest() {
        return isBest;
    }

    @Override
    public boolean isLogEvent() {
        return false;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getCreateDate() {
        return null;
    }

    @Override
    public String getContentTypeStr() {
        return "主题";
    }

    /** No user of its own: -1. */
    @Override
    public long getUserId() {
        return -1;
    }

    @Override
    public String getUserType() {
        return null;
    }

    @Override
    public String getThemeName() {
        return name;
    }
}
