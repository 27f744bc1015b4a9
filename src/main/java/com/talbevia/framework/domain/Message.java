/*
 * Holds one message record as Gson reads it from JSON, with each annotated field bound to the key
 * of the same name. The class adds only plain getters and setters, so it keeps no rules of its
 * own. Text fields stay null when the JSON lacks them, while the int and long fields stay at zero.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

public class Message {

    @SerializedName("created")
    public String created;
    @SerializedName("message")
    public String message;
    @SerializedName("avatarUrl")
    public String avatarUrl;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("flowerCount")
    public int flowerCount;
    /**
     * An int code taken as given; nothing here interprets it, and it is zero when the key is
     * missing.
     */
    @SerializedName("type")
    public int type;
    @SerializedName("userId")
    public long userId;
    @SerializedName("title")
    public String title;
    /**
     * Another int code passed through unchanged; callers decide what each value means, together
     * with pageParams below.
     */
    @SerializedName("clickType")
    public int clickType;
    @SerializedName("pageParams")
    public String pageParams;// 跳转参数

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getClickType() {
        return clickType;
    }

    public String getCreated() {
        return created;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public String getMessage() {
        return message;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPageParams() {
        return pageParams;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }


    public long getUserId() {
        return userId;
    }


    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPageParams(String pageParams) {
        this.pageParams = pageParams;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
