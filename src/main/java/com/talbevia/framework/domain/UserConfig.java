/*
 * Gson-mapped per-user settings with plain getters and setters and no other logic. The keys mobile
 * and unionId, which User reads as strings, are mapped here to boolean fields, as is openId.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

public class UserConfig {
    @SerializedName(value = "id")
    public long id;
    @SerializedName(value = "nickName")
    public String nickName;
    @SerializedName(value = "openId")
    public boolean openId;
    @SerializedName(value = "mobile")
    public boolean mobile;
    @SerializedName(value = "avatarUrl")
    public String avatarUrl;
    @SerializedName(value = "unionId")
    public boolean unionId;

    public boolean isAdmire() {
        return admire;
    }

    public void setAdmire(boolean admire) {
        this.admire = admire;
    }

    @SerializedName(value = "admire")
    public boolean admire;
    /**
     * An int code, matching the int gender in User and VIP.
     */
    @SerializedName(value = "gender")
    public int gender;
    @SerializedName(value = "bgImg")
    public String bgImg;
    public int[] roles;
    public boolean channelJoined;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isOpenId() {
        return openId;
    }

    public void setOpenId(boolean openId) {
        this.openId = openId;
    }

    public boolean isMobile() {
        return mobile;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isUnionId() {
        return unionId;
    }

    public void setUnionId(boolean unionId) {
        this.unionId = unionId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public int[] getRoles() {
        return roles;
    }

    /**
     * Stores the caller's array without copying it.
     */
    public void setRoles(int[] roles) {
        this.roles = roles;
    }

    public boolean isChannelJoined() {
        return channelJoined;
    }

    public void setChannelJoined(boolean channelJoined) {
        this.channelJoined = channelJoined;
    }
}
