/*
 * Answer or reply node read from JSON, carrying its text, images, review status, flags and counts,
 * and links to the question, the answering user, the question's user and, for replies, the parent
 * answer's user. Replies nest through children, a list of the same type, so a thread is a tree.
 * Helpers split comma-joined image strings, map status to display text, and build a line of names
 * plus answer text for DensityUtils.highlight. The favorite field backs the Collectionable
 * contract together with getId.
 */
package com.talbevia.framework.domain;

import android.text.SpannableString;
import android.text.TextUtils;

import app.util.DensityUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Answer implements Collectionable {
    @SerializedName("id")
    public long id;

    @SerializedName("answer")
    public String answer;

    public long userId;
    
    @SerializedName("nickName")
    public String nickName; // answer user nickName

    @SerializedName("avatarUrl")
    public String avatarUrl; // answer user avatar

    @SerializedName("childrenNum")
    public int childrenNum;

    public int childrenAnswerCount;

    /**
     * Three user roles; only answerUser and parentAnswerUser feed the highlight text below.
     */
    @SerializedName("questionUser")
    public NestUser questionUser;

    @SerializedName("answerUser")
    public NestUser answerUser;

    @SerializedName("parentAnswerUser")
    public NestUser parentAnswerUser;

    @SerializedName("parentAnswerId")
    public long parentAnswerId;

    /**
     * Nested replies of the same type, so this can recurse to any depth.
     */
    @SerializedName("children")
    public List<Answer> children;
    
    @SerializedName("questionId")
    public long questionId;

    @SerializedName("questionImages")
    public String questionImages;

    @SerializedName("question")
    public Question question;
    
    @SerializedName("isAdmire")
    public int isAdmire;

    @SerializedName("isGood")
    public int isGood;

    @SerializedName("isTop")
    public int isTop;

    @SerializedName("isFirst")
    public int isFirst;

    @SerializedName("admiredFlowerCount")
    public int admiredFlowerCount;
    
    @SerializedName("status")
    public int status; // 0(未审核)，1（审核通过），2(审核未通过)
    
    public boolean isMyQuestion;

    @SerializedName("images")
    public String images;
    
    @SerializedName("createDate")
    public String createDate;
    
    @SerializedName("updateTime")
    public String updateTime;

    @SerializedName("answerTime")
    public String answerTime;

    @SerializedName("updateDate")
    public String updateDate;

    @SerializedName("commentId")
    public long commentId;
    
    @SerializedName("isAdmireRead")
    public boolean isAdmireRead;

    @SerializedName("favorite")
    public int favorite ;

    public int isLike;
    
    public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    @Override
    public long getId() {
        return id;
    }

    public int getAdmiredFlowerCount() {
        return admiredFlowerCount;
    }

    public void setAdmiredFlowerCount(int admiredFlowerCount) {
        this.admiredFlowerCount = admiredFlowerCount;
    }

    /**
     * Takes an int and widens it into the long field, so ids beyond int range cannot be set
     * through it; setParentAnswerId works the same way.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getChildrenNum() {
        return childrenNum;
    }

    public void setChildrenNum(int chidrenNum) {
        this.childrenNum = chidrenNum;
    }

    public NestUser getAnswerUser() {
        return answerUser;
    }

    public int getChildrenAnswerCount() {
        return childrenAnswerCount;
    }

    public void setChildrenAnswerCount(int childrenAnswerCount) {
        this.childrenAnswerCount = childrenAnswerCount;
    }

    public void setAnswerUser(NestUser answerUser) {
        this.answerUser = answerUser;
    }

    public NestUser getParentAnswerUser() {
        return parentAnswerUser;
    }

    public int getIsGood() {
        return isGood;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public long getParentAnswerId() {
        return parentAnswerId;
    }

    /**
     * 二级评论返回父评论id，否则返回自身id
     */
    public long getParentAnswerIdThenId() {
        // Example: parentAnswerId 12 and id 30 give 12; parentAnswerId 0 gives 30. Any
        // non-positive parent id falls back to id.
        return parentAnswerId > 0L ? parentAnswerId : id;
    }
    
    public void setParentAnswerId(int parentAnswerId) {
        this.parentAnswerId = parentAnswerId;
    }

    public void setParentAnswerUser(NestUser parentAnswerUser) {
        this.parentAnswerUser = parentAnswerUser;
    }

    public List<Answer> getChildren() {
        return children;
    }

    public void setChildren(List<Answer> children) {
        this.children = children;
    }
    
    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String[] getQuestionImages() {
        // Example: "a.jpg,b.jpg" gives two entries; null or "" gives null, not an empty array.
        return !TextUtils.isEmpty(questionImages) ? questionImages.split(",") : null;
    }

    public void setQuestionImages(String questionImages) {
        this.questionImages = questionImages;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public NestUser getQuestionUser() {
        return questionUser;
    }

    public void setQuestionUser(NestUser questionUser) {
        this.questionUser = questionUser;
    }
    
    public boolean isMyQuestion() {
        return isMyQuestion;
    }

    public void setMyQuestion(boolean isMyQuestion) {
        this.isMyQuestion = isMyQuestion;
    }

    public int getIsAdmire() {
        return isAdmire;
    }

    public void setIsAdmire(int isAdmire) {
        this.isAdmire = isAdmire;
    }

    public String[] getImages() {
        return !TextUtils.isEmpty(images) ? images.split(",") : null;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public boolean isAdmireRead() {
        return isAdmireRead;
    }

    public void setAdmireRead(boolean isRead) {
        this.isAdmireRead = isRead;
    }
    
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    
    /**
     * Maps 0 to 3 to fixed texts, 3 being a status the field note does not list; any other value
     * gets a catch-all text.
     */
    public String getStatusStr() {
        if(status == 0) {
            return "未审核";
        } else if(status == 1) {
            return "审核已通过";
        } else if(status == 2) {
            return "审核未通过";
        } else if(status == 3) {
            return "审核未通过，已删除";
        } else {
            return "未知状态";
        }
    }
    
    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    /**
     * answerUser must be non-null here. Example: answerUser "Ann", parent user "Bo" and answer
     * "hi" give "Ann 回复 Bo  hi"; with no parent user, "Ann:  hi".
     */
    public SpannableString getHighLightContent() {
        String nick_name = answerUser.getNickName();
        StringBuilder nick_name_str_build = new StringBuilder();
        if (!TextUtils.isEmpty(nick_name)) {
            nick_name_str_build.append(nick_name);
        }
        String parent_nick_name = null;
        if (null != this.parentAnswerUser) {
            parent_nick_name = this.parentAnswerUser.getNickName();
            nick_name_str_build.append(" 回复 ").append(parent_nick_name);
        } else {
            nick_name_str_build.append(":");
        }
        nick_name_str_build.append("  ");
        nick_name_str_build.append(this.answer);
        // The second name is null when there is no parent user, and the first may be empty; both
        // go to highlight as they are.
        return DensityUtils.highlight(nick_name_str_build.toString(), new String[]{nick_name, parent_nick_name});
    }


    public SpannableString getHighLightReplyContent() {
        // Same layout as getHighLightContent but starts from this answer's own nickName; that must
        // be non-null, since the StringBuilder(String) constructor throws on null.
        StringBuilder nick_name_str_build = new StringBuilder(this.nickName);
        String parent_nick_name = null;
        if (null != this.parentAnswerUser) {
            parent_nick_name = this.parentAnswerUser.getNickName();
            nick_name_str_build.append(" 回复 ").append(parent_nick_name);
        } else {
            nick_name_str_build.append(":");
        }
        nick_name_str_build.append("  ");
        nick_name_str_build.append(this.answer);
        return DensityUtils.highlight(nick_name_str_build.toString(), new String[]{this.nickName, parent_nick_name});
    }

    /**
     * Backs Collectionable; the value is stored as given with no range check.
     */
    @Override
    public void setFavorite(int isFavorite) {
        this.favorite = isFavorite;
    }

    @Override
    public int getFavorite() {
        return this.favorite;
    }

    public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}

}
