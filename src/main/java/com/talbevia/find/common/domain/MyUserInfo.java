/*
 * Gson-mapped profile summary: the user, extended counters and two rankings. clone copies it with
 * a separate User. getNestUser projects the user into a smaller NestUser.
 */
package com.talbevia.find.common.domain;

import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.domain.User;
import com.google.gson.annotations.SerializedName;

import app.util.StringUtils;

public class MyUserInfo implements Cloneable{
    /**
     * Each key matches its field name, so a field can be renamed without changing the JSON it maps
     * to.
     */
    @SerializedName("userExtEntity")
    public UserExtEntity userExtEntity;
    @SerializedName("reapRanking")
    public int reapRanking;
    @SerializedName("user")
    public User user;
    @SerializedName("giveRanking")
    public int giveRanking;
    @SerializedName("userGetAdmireCount")
    public int userGetAdmireCount;

    /**
     * super.clone copies the fields shallowly, and then only user is replaced by its own clone
     * when it is non-null. userExtEntity stays shared, so changing counters through the copy also
     * changes them on the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        MyUserInfo target = (MyUserInfo)super.clone();
        User user = target.getUser();
        if (user != null) {
            target.setUser((User) user.clone());
        }
        return target;
    }

    public int getGiveRanking() {
        return giveRanking;
    }

    /**
     * Returns a new NestUser on each call, copying only id, nick name, avatar URL and user type. A
     * null user gives a NestUser with only its default values.
     */
    public NestUser getNestUser() {
        NestUser nestUser = new NestUser();
        if (user != null) {
            nestUser.setId(user.getId());
            nestUser.setNickName(user.getNickName());
            nestUser.setAvatarUrl(user.getAvatarUrl());
            nestUser.setUserType(user.getUserType());
        }
        return nestUser;
    }

    public int getReapRanking() {
        return reapRanking;
    }

    public User getUser() {
        return user;
    }

    public UserExtEntity getUserExtEntity() {
        return userExtEntity;
    }

    public int getUserGetAdmireCount() {
        return userGetAdmireCount;
    }

    public void setGiveRanking(int giveRanking) {
        this.giveRanking = giveRanking;
    }

    public void setReapRanking(int reapRanking) {
        this.reapRanking = reapRanking;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserExtEntity(UserExtEntity userExtEntity) {
        this.userExtEntity = userExtEntity;
    }

    public void setUserGetAdmireCount(int userGetAdmireCount) {
        this.userGetAdmireCount = userGetAdmireCount;
    }

    /**
     * Nested user and userExtEntity are rendered through their own toString, so a null shows as
     * "null".
     */
    @Override
    public String toString() {
        return StringUtils.newBuilder("MyUserInfo{")
                .append("userGetAdmireCount=")
                .append(userGetAdmireCount)
                .append(", userExtEntity=")
                .append(userExtEntity)
                .append(", reapRanking=")
                .append(reapRanking)
                .append(", user=")
                .append(user)
                .append(", giveRanking=")
                .append(giveRanking)
                .append('}')
                .toString();
    }
}
