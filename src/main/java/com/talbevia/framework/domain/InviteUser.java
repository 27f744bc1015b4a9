/*
 * Holds one invited user's record as Gson maps it from JSON: avatar, nickname, medal, invite time,
 * inviter id and an invite version, with plain getters and setters.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

/**
 * Declaring Cloneable lets Object.clone copy the fields shallowly instead of throwing
 * CloneNotSupportedException.
 */
public class InviteUser implements Cloneable {

    @SerializedName("avatarUrl")
    public String avatarUrl;

    @SerializedName("nickName")
    public String nickName;

    /**
     * The id is a String here while invitBy is a long, so comparing the two needs a conversion.
     */
    @SerializedName("id")
    public String id;

    @SerializedName("invitTime")
    public String invitTime;

    @SerializedName("invitBy")
    public long invitBy;

    @SerializedName("userMedal")
    public String userMedal;

    @SerializedName("invitVersion")
    public int invitVersion;


    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getId() {
        return id;
    }

    public String getInvitTime() {
        return invitTime;
    }

    public long getInvitBy() {
        return invitBy;
    }

    public String getUserMedal() {
        return userMedal;
    }

    public int getInvitVersion() {
        return invitVersion;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvitTime(String invitTime) {
        this.invitTime = invitTime;
    }

    public void setInvitBy(long invitBy) {
        this.invitBy = invitBy;
    }

    public void setUserMedal(String userMedal) {
        this.userMedal = userMedal;
    }

    public void setInvitVersion(int invitVersion) {
        this.invitVersion = invitVersion;
    }
}
