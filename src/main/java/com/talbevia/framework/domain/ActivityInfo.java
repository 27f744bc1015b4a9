/*
 * Activity entry read from JSON through the @SerializedName keys, holding title, lead-in, answer
 * count, status, three image URLs, and a nested VIP and Subject. It also implements
 * ILoggerContent: id, userId and title pass straight through, time serves as the create date, and
 * the remaining logger methods return fixed values. isLike has no annotation and is set through
 * its setter.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

public class ActivityInfo implements ILoggerContent{
    @SerializedName("time")
    public String time;
    
    @SerializedName("id")
    public long id;

    @SerializedName("subjectId")
    public long subjectId;
    
    @SerializedName("leadIn")
    public String leadIn;

    @SerializedName("title")
    public String title;

    @SerializedName("answerStart")
    public String answerStart;

    @SerializedName("answerNum")
    public int answerNum;

    @SerializedName("userId")
    public long userId;

    @SerializedName("activityStatus")
    public int activityStatus;
    
    @SerializedName("imageUrlF")
    public String imageUrlF;

    @SerializedName("imageUrlS")
    public String imageUrlS;
    
    @SerializedName("imageUrlT")
    public String imageUrlT;
    
    @SerializedName("vipUser")
    public VIP vipUser;
    
    @SerializedName("subject")
    public Subject subject;

    public int isLike;
    
    public String getLeadIn() {
		return leadIn;
	}

	public void setLeadIn(String leadIn) {
		this.leadIn = leadIn;
	}

	public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImageUrlF() {
		return imageUrlF;
	}

	public void setImageUrlF(String imageUrlF) {
		this.imageUrlF = imageUrlF;
	}

	public String getImageUrlS() {
		return imageUrlS;
	}

	public void setImageUrlS(String imageUrlS) {
		this.imageUrlS = imageUrlS;
	}

	public String getImageUrlT() {
        return imageUrlT;
    }

    public void setImageUrlT(String imageUrlT) {
        this.imageUrlT = imageUrlT;
    }
    
    public VIP getVipUser() {
		return vipUser;
	}

	public void setVipUser(VIP vipUser) {
		this.vipUser = vipUser;
	}

	public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public String getAnswerStart() {
        return answerStart;
    }

    public void setAnswerStart(String answerStart) {
        this.answerStart = answerStart;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    /**
     * True only for status 0 or 1; for example a status of 2 gives false.
     */
    public boolean isActivitying() {
        return activityStatus == 0 || activityStatus == 1;
    }

    @Override
    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the same time string that getTime gives; there is no separate create-date field.
     */
    @Override
    public String getCreateDate() {
        return time;
    }

    /**
     * Fixed answers for ILoggerContent: not a log event, no user type, isBest of -1 and no theme
     * name.
     */
    @Override
    public boolean isLogEvent() {
        return false;
    }

    @Override
    public String getUserType() {
        return null;
    }

	public Subject getSubject() {
		return subject;
	}

	public void setSubject(Subject subject) {
		this.subject = subject;
	}

    @Override
    public String getContentTypeStr() {
        return "活动专题";
    }

    @Override
    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int getIsBest() {
        return -1;
    }

    @Override
    public String getThemeName() {
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

	public long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}
    
    
}
