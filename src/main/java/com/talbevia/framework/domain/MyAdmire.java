/*
 * Records one admire entry as Gson reads it from JSON, with each field bound to the key of the
 * same name. The nested question and answer arrive as whole Question and Answer objects next to a
 * separate questionId number. admireTime and createDate stay raw strings that nothing here parses.
 * Every field has a plain getter and setter and no method adds logic, so missing keys leave null
 * objects or zero numbers.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

public class MyAdmire {
    @SerializedName("id")
    public long id;
    @SerializedName("question")
    public Question question;
    @SerializedName("questionId")
    public long questionId;
    @SerializedName("avatarUrl")
    public String avatarUrl;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("flowerCount")
    public int flowerCount;
    @SerializedName("answer")
    public Answer answer;
    @SerializedName("admireTime")
    public String admireTime;
    /**
     * Kept apart from admireTime; both are returned as stored, in whatever text format the JSON
     * used.
     */
    @SerializedName("createDate")
    public String createDate;

    public String getAdmireTime() {
        return admireTime;
    }

    public Answer getAnswer() {
        return answer;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public Question getQuestion() {
        return question;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setAdmireTime(String admireTime) {
        this.admireTime = admireTime;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }
}
