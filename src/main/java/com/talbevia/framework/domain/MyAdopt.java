/*
 * Holds one answer record together with its Question, read by Gson into public fields and exposed
 * through getters and setters. Only images differs between the two views: the field and setter
 * keep one comma-joined String, while getImages splits it into an array on each call.
 */
package com.talbevia.framework.domain;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MyAdopt {
    @SerializedName("admiredFlowerCount")
    public int admiredFlowerCount;

    @SerializedName("answer")
    public String answer;

    @SerializedName("avatarUrl")
    public String avatarUrl;

    public int childrenAnswerCount;

    @SerializedName("createDate")
    public String createDate;

    public int favorite;

    @SerializedName("id")
    public int id;

    @SerializedName("images")
    public String images;

    public int isAdmire;

    public int isGood;

    public int isLike;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("question")
    public Question question;

    @SerializedName("questionId")
    public int questionId;

    public int getAdmiredFlowerCount() {
        return admiredFlowerCount;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getChildrenAnswerCount() {
        return childrenAnswerCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns null, not an empty array, for a null or empty string, so callers must check before
     * iterating. String.split drops trailing empty parts: "a.jpg,b.jpg" gives two items and
     * "a.jpg," gives one, but ",a.jpg" gives two with an empty first item. Each call builds a new
     * array, so changing it leaves the stored string as it was.
     */
    public String[] getImages() {
        return !TextUtils.isEmpty(images) ? images.split(",") : null;
    }

    public int getIsAdmire() {
        return isAdmire;
    }

    public int getIsGood() {
        return isGood;
    }

    public int getIsLike() {
        return isLike;
    }

    public String getNickName() {
        return nickName;
    }

    public Question getQuestion() {
        return question;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setAdmiredFlowerCount(int admiredFlowerCount) {
        this.admiredFlowerCount = admiredFlowerCount;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setChildrenAnswerCount(int childrenAnswerCount) {
        this.childrenAnswerCount = childrenAnswerCount;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Takes the raw comma-joined form that getImages splits, not an array.
     */
    public void setImages(String images) {
        this.images = images;
    }

    public void setIsAdmire(int isAdmire) {
        this.isAdmire = isAdmire;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }
}
