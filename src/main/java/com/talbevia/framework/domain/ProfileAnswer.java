package com.talbevia.framework.domain;

import java.util.List;

/**
 * question and answer are plain strings here, not objects. The fields are public, so the accessors
 * can be bypassed.
 */
public class ProfileAnswer {
    public int answerCount;
    public int admiredFlowerCount;
    public long questionId;
    public String answer;
    public String question;
    /**
     * Kept separately from updateDate. Neither is derived from the other.
     */
    public String updateTimeS;
    public String avatarUrl;
    public String nickName;
    /**
     * Kept as an int flag exactly as received. Nothing here restricts its values.
     */
    public int isAdmire;
    public String questionImage;
    /**
     * The getter returns this same list instance, so changes made through it alter this object.
     */
    public List<String> imageList;
    public String createDate;
    public String updateDate;

    public int childrenNum;//子问题数量
    /**
     * Set independently. It is not derived from questionImage or imageList.
     */
    public int questionImageNum;
    /**
     * @return int return the admiredFlowerCount
     */
    public int getAdmiredFlowerCount() {
        return admiredFlowerCount;
    }

    /**
     * @return String return the answer
     */
    public String getAnswer() {
        return answer;
    }

    /**
     * @return int return the answerCount
     */
    public int getAnswerCount() {
        return answerCount;
    }

    /**
     * @return String return the avatarUrl
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * @param admiredFlowerCount the admiredFlowerCount to set
     */
    public void setAdmiredFlowerCount(int admiredFlowerCount) {
        this.admiredFlowerCount = admiredFlowerCount;
    }

    /**
     * @param answerCount the answerCount to set
     */
    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    /**
     * @param answer the answer to set
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * @param avatarUrl the avatarUrl to set
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * @return String return the nickName
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * @param nickName the nickName to set
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * @return String return the question
     */
    public String getQuestion() {
        return question;
    }

    /**
     * @param question the question to set
     */
    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * @return long return the questionId
     */
    public long getQuestionId() {
        return questionId;
    }

    /**
     * @param questionId the questionId to set
     */
    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    /**
     * @return String return the updateTimeS
     */
    public String getUpdateTimeS() {
        return updateTimeS;
    }

    /**
     * @param updateTimeS the updateTimeS to set
     */
    public void setUpdateTimeS(String updateTimeS) {
        this.updateTimeS = updateTimeS;
    }


    /**
     * @return int return the isAdmire
     */
    public int getIsAdmire() {
        return isAdmire;
    }

    /**
     * @param isAdmire the isAdmire to set
     */
    public void setIsAdmire(int isAdmire) {
        this.isAdmire = isAdmire;
    }

    /**
     * @return String return the questionImage
     */
    public String getQuestionImage() {
        return questionImage;
    }

    /**
     * @param questionImage the questionImage to set
     */
    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    /**
     * @return List<String> return the imageList
     */
    public List<String> getImageList() {
        return imageList;
    }

    /**
     * @param imageList the imageList to set
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * @return String return the createDate
     */
    public String getCreateDate() {
        return createDate;
    }

    /**
     * @param createDate the createDate to set
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * @return String return the updateDate
     */
    public String getUpdateDate() {
        return updateDate;
    }

    /**
     * @param updateDate the updateDate to set
     */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public int getChildrenNum() {
        return childrenNum;
    }

    public void setChildrenNum(int childrenNum) {
        this.childrenNum = childrenNum;
    }

    public int getQuestionImageNum() {
        return questionImageNum;
    }

    public void setQuestionImageNum(int questionImageNum) {
        this.questionImageNum = questionImageNum;
    }
}
