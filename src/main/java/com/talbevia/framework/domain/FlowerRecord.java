package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one red-flower record: what it was for, when, and the flowers gained (positive)
 * or spent (negative).
 */
public class FlowerRecord implements Serializable {

    @SerializedName("id")
    public long id;

    @SerializedName("title")
    public String title;

    @SerializedName("createTime")
    public String createTime;

    @SerializedName("flowerCount")
    public int flowerCount;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getFlowerCount() {
        return flowerCount;
    }
}
