/*
 * Gson-mapped counters and ranking for one user, exposed through plain getters and setters. It
 * holds two separate long ids, mapped from the "id" and "userId" keys.
 */
package com.talbevia.find.common.domain;

import com.google.gson.annotations.SerializedName;

public class UserExtEntity {
    /**
     * Every key matches its field name, so renaming a field keeps the same JSON mapping. Keys
     * missing from the JSON leave their field at 0.
     */
    @SerializedName("admireCount")
    public int admireCount;
    @SerializedName("momentCount")
    public int momentCount;
    @SerializedName("userId")
    public long userId;
    @SerializedName("momentCardCount")
    public int momentCardCount;
    @SerializedName("likeCount")
    public int likeCount;
    @SerializedName("acceptedCount")
    public int acceptedCount;
    @SerializedName("flowerCount")
    public int flowerCount;
    @SerializedName("focusCount")
    public int focusCount;
    @SerializedName("groupCount")
    public int groupCount;
    @SerializedName("inviteCount")
    public int inviteCount;
    @SerializedName("id")
    public long id;
    @SerializedName("favouriteUserCount")
    public int favouriteUserCount;
    @SerializedName("answerCount")
    public int answerCount;
    @SerializedName("fansCount")
    public int fansCount;
    @SerializedName("questionCount")
    public int questionCount;
    /**
     * The ranking is an int like the counters and has no range enforced here.
     */
    @SerializedName("rankingNum")
    public int rankingNum;

    /**
     * The getters only return the stored field, with no derivation or defaulting beyond the 0 left
     * by Gson for absent keys.
     */
    public int getAcceptedCount() {
        return acceptedCount;
    }

    public int getAdmireCount() {
        return admireCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFavouriteUserCount() {
        return favouriteUserCount;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public int getGroupCount() {
        return groupCount;
    }

    /**
     * Returns the value mapped from "id", which is separate from the "userId" value returned by
     * getUserId.
     */
    public long getId() {
        return id;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getMomentCardCount() {
        return momentCardCount;
    }

    public int getMomentCount() {
        return momentCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getRankingNum() {
        return rankingNum;
    }

    /**
     * Returns the value mapped from "userId"; callers needing the user's identity should not swap
     * it with getId.
     */
    public long getUserId() {
        return userId;
    }

    /**
     * The setters assign the value as given, with no checks, so negative or overflowed counts are
     * stored unchanged.
     */
    public void setAcceptedCount(int acceptedCount) {
        this.acceptedCount = acceptedCount;
    }

    public void setAdmireCount(int admireCount) {
        this.admireCount = admireCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFavouriteUserCount(int favouriteUserCount) {
        this.favouriteUserCount = favouriteUserCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    /**
     * Changes only the "id" value; userId is updated separately through setUserId.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMomentCardCount(int momentCardCount) {
        this.momentCardCount = momentCardCount;
    }

    public void setMomentCount(int momentCount) {
        this.momentCount = momentCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setRankingNum(int rankingNum) {
        this.rankingNum = rankingNum;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
