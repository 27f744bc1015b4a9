/*
 * Favourited-answer record read from JSON, holding the record's own id, the answer and question
 * ids, the collecting user, dates, status, and the nested Answer, Question and NestUser objects.
 * The id fields and the nested objects are set independently, so changing answerId or questionId
 * does not touch answer or question.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

public class CollectionAnswer {
    @SerializedName("id")
    public long id;
    
    @SerializedName("answerId")
    public long answerId;
    
    @SerializedName("userId")
    public long userId;
    
    @SerializedName("createDate")
    public String createDate;
    
    @SerializedName("likeTime")
	public String likeTime;
    
    @SerializedName("status")
    public int status;

    @SerializedName("questionId")
    public long questionId;
    
    /**
     * Nested copy of the answer; its getId may differ from answerId if the two are set separately.
     */
    @SerializedName("answer")
    public Answer answer;

    @SerializedName("question")
    public Question question;
    
    @SerializedName("user")
	public NestUser user;
    
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getAnswerId() {
		return answerId;
	}

	public void setAnswerId(long answerId) {
		this.answerId = answerId;
	}

	
	
	public String getLikeTime() {
		return likeTime;
	}

	public void setLikeTime(String likeTime) {
		this.likeTime = likeTime;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public Answer getAnswer() {
		return answer;
	}

	public void setAnswer(Answer answer) {
		this.answer = answer;
	}

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public NestUser getUser() {
		return user;
	}

	public void setUser(NestUser user) {
		this.user = user;
	}
}
