/*
 * Gson fills the fields from the JSON keys given in SerializedName, and the getters return them as
 * read. As logging content it gives its name as title and a fixed type label, returns -1 for the
 * best flag and the user, and null for create date, user type and theme name, so these values
 * never depend on the JSON.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the head of a topic campaign: name, cover, description, rules, prizes and its
 * visit and participant counts.
 */
public class TopicHead implements ILoggerContent, Serializable {

    /**
     * Gson matches JSON keys by the annotation value, so a Java field can be renamed without
     * changing the key it reads.
     */
    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("imgUrl")
    public String imgUrl;

    @SerializedName("content")
    public String content;

    @SerializedName("rule")
    public String rule;

    @SerializedName("gifts")
    public String gifts;

    @SerializedName("visits")
    public int visits;

    @SerializedName("participate")
    public int participate;

    @Override
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getRule() {
        return rule;
    }

    public String getGifts() {
        return gifts;
    }

    public int getVisits() {
        return visits;
    }

    public int getParticipate() {
        return participate;
    }

    @Override
    public int getIsBest() {
        return -1;
    }

    @Override
    public boolean isLogEvent() {
        // Always false, whatever the JSON holds.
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
        return "话题";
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
        return null;
    }
}
