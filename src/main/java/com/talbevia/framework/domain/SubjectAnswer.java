/*
 * Holds one answer on a topic page together with the question it answers, as Gson-mapped public
 * fields. The answering user and the asking user arrive as nested NestUser objects, beside flat
 * avatarUrl and nickName fields. Image lists for both answer and question are kept as comma-joined
 * strings and split into arrays only when read through getImages and getQuestionImages. The other
 * accessors return or set fields as they are.
 */
package com.talbevia.framework.domain;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

//****************************** 专题问题答案 ******************************

/**
 * 专题问题答案
 */
public class SubjectAnswer {

    /**
     * 回答者回复内容
     */
    @SerializedName("answer")
    public String answer;
    /**
     * 回答数
     */
    @SerializedName("answerCount")
    public int answerCount;
    /**
     * 回答者用户
     */
    @SerializedName("answerUser")
    public NestUser answerUser;
    /**
     * 用户头像地址
     */
    @SerializedName("avatarUrl")
    public String avatarUrl;
    /**
     * 创建日期
     */
    @SerializedName("createDate")
    public String createDate;
    /**
     * Id
     */
    @SerializedName("id")
    public long id;
    /**
     * 图片地址
     */
    @SerializedName("images")
    public String images;
    /**
     * isGood */
    @SerializedName("isGood")
    public int isGood;
    /**
     * 昵称
     */
    @SerializedName("nickName")
    public String nickName;
    /**
     * question
     */
    @SerializedName("question")
    public String question;
    /**
     * questionId */
    @SerializedName("questionId")
    public long questionId;
    /**
     * questionImages
     */
    @SerializedName("questionImages")
    public String questionImages;
    /**
     * questionUser */
    @SerializedName("questionUser")
    public NestUser questionUser;

    /**
     * No-argument constructor; all fields start at 0 or null until set or deserialized.
     */
    public SubjectAnswer() {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                   getter setter
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    /**
     * answerUser and questionUser are independent nested objects; either may be null when the JSON
     * omits it.
     */
    public NestUser getAnswerUser() {
        return answerUser;
    }

    public void setAnswerUser(NestUser answerUser) {
        this.answerUser = answerUser;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Splits on commas into a new array on each call, returning null for null or empty input.
     * Example: "x.png,y.png" gives two entries; a trailing comma adds none, since String.split
     * drops trailing empty parts.
     */
    public String[] getImages() {
        if (!TextUtils.isEmpty(images)) {
            return images.split(",");
        }
        return null;
    }

    /**
     * Stores the raw joined string; splitting waits until getImages is called.
     */
    public void setImages(String images) {
        this.images = images;
    }

    public int getIsGood() {
        return isGood;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    /**
     * nickName is a flat field separate from answerUser and questionUser; nothing here keeps them
     * in sync.
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    /**
     * Same rule as getImages, applied to the question's own pictures: null for null or empty text,
     * otherwise one entry per comma-separated part.
     */
    public String[] getQuestionImages() {
        if (!TextUtils.isEmpty(questionImages)) {
            return questionImages.split(",");
        }

        return null;
    }

    public void setQuestionImages(String questionImages) {
        this.questionImages = questionImages;
    }

    public NestUser getQuestionUser() {
        return questionUser;
    }

    public void setQuestionUser(NestUser questionUser) {
        this.questionUser = questionUser;
    }
}
