package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

/**
 * Favourited-question record read from JSON, with its own id, dates, status, the question id, the
 * nested Question and the collecting user. questionId and question are separate fields; setting
 * one leaves the other unchanged.
 */
public class CollectionQuestion{

	
	@SerializedName("id")
    public long id;
    
    @SerializedName("createDate")
    public String createDate;
    
    @SerializedName("likeTime")
	public String likeTime;
    
    @SerializedName("status")
    public int status;

    @SerializedName("questionId")
    public long questionId;
    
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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getLikeTime() {
		return likeTime;
	}

	public void setLikeTime(String likeTime) {
		this.likeTime = likeTime;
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
