/*
 * Holds one comment on an article as mapped by Gson from JSON keys matching the field names, with
 * getters and setters over the public fields. Unlike Article, it is not Serializable. fillContent
 * lets the display name and avatar be overwritten from a UserConfig.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

public class ArticleComment {

    @SerializedName("articleId")
    public String articleId;

    @SerializedName("avatarUrl")
    public String avatarUrl;

    @SerializedName("comment")
    public String comment;

    @SerializedName("createDate")
    public String createDate;

    @SerializedName("id")
    public int id;

    @SerializedName("isLike")
    public int isLike;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("status")
    public int status;

    /**
     * This count is a plain int that nothing here changes when isLike is set, so a caller toggling
     * a like must update both fields itself.
     */
    @SerializedName("thumbsUpNumber")
    public int thumbsUpNumber;

    @SerializedName("userId")
    public int userId;

    /**
     * Copies only the nickname and avatar URL from userConfig, replacing whatever the JSON
     * supplied. A null userConfig leaves both untouched, and no other field, userId included, is
     * changed.
     */
    public void fillContent(UserConfig userConfig) {
        if (userConfig != null) {
            this.nickName = userConfig.getNickName();
            this.avatarUrl = userConfig.getAvatarUrl();
        }
    }

    public String getArticleId() {
        return articleId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getId() {
        return id;
    }

    public int getIsLike() {
        return isLike;
    }

    public String getNickName() {
        return nickName;
    }

    public int getStatus() {
        return status;
    }

    public int getThumbsUpNumber() {
        return thumbsUpNumber;
    }

    public int getUserId() {
        return userId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbsUpNumber(int thumbsUpNumber) {
        this.thumbsUpNumber = thumbsUpNumber;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
