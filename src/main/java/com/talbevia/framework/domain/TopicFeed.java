/*
 * Holds one feed entry for display, liking and logging, mostly as public fields with plain getters
 * and setters. Some Likeable and ILoggerContent overrides map interface names onto existing fields
 * instead of adding new ones. The one derived value is the attachment URL list: getAttachments
 * parses the attachments JSON string on first use and keeps the result in tmpAttachmentList, so
 * callers must keep the raw string and the cached list in step.
 */
package com.talbevia.framework.domain;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TopicFeed implements Likeable, ILoggerContent {

    public String professionName;
    public String avatarUrl;
    // 动态id
    public long id;
    public long userId;
    /**
     * Gson fills this field from the JSON key experienceId; the Java name themeId is only what
     * getThemeId and setThemeId expose.
     */
    @SerializedName(value = "experienceId")
    public long themeId;

    public int likeCount;
    public int commentCount;
    public int isVote;
    public int voteRanking;
    // 是否赞过
    public int isLike;
    public int voteCount;
    // 主题名称
    @SerializedName(value = "experienceName")
    public String experienceName;
    // 附件
    public String attachments;


    public int attachmentsType;

    public String nickName;

    public String createTime;
    // 文本内容
    public String content;
    // 用户类型
    public String userType;
    // 视频链接
    public String videoUrl;
    // 缓存的附件链接
    public List<String> tmpAttachmentList;

    /**
     * Returns the cached list when one exists; otherwise parses attachments as a JSON array of
     * objects and keeps each non-empty url. Example: [{"url":"a.jpg"},{"url":""},{}] yields
     * [a.jpg]. Null or empty attachments return null without caching. A JSONException, such as an
     * element that isn't an object, is logged and also gives null, so the next call parses again.
     */
    public List<String> getAttachments() {
        if (tmpAttachmentList != null) {
            return tmpAttachmentList;
        } else {
            try {
                if (TextUtils.isEmpty(attachments)) {
                    return null;
                }
                JSONArray array = new JSONArray(attachments);
                // array.length() is only an upper bound on the size, since empty urls are skipped.
                List<String> list = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws for a non-object element, which ends the whole parse;
                    // optString yields an empty string for a missing url, which the check below
                    // drops.
                    String str = array.getJSONObject(i).optString("url");
                    if (!TextUtils.isEmpty(str)) {
                        list.add(str);
                    }
                }
                // Even an empty list is cached here, so an attachments value of [] is parsed once
                // and later calls return that same empty list.
                tmpAttachmentList = list;
            } catch (JSONException e) {
                Logger.log("business-framework", e);
            }
        }
        return tmpAttachmentList;
    }

    public int getAttachmentsType() {
        return attachmentsType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    /**
     * Interface name for the same createTime value that getCreateTime returns.
     */
    @Override
    public String getCreateDate() {
        return createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExperienceName() {
        return experienceName;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Fixed at -1, with no field behind it.
     */
    @Override
    public int getIsBest() {
        return -1;
    }

    @Override
    public int getIsLike() {
        return isLike;
    }

    public int getIsVote() {
        return isVote;
    }

    @Override
    public int getLikeCount() {
        return likeCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProfessionName() {
        return professionName;
    }

    public long getThemeId() {
        return themeId;
    }

    /**
     * Returns experienceName, the same as getExperienceName.
     */
    @Override
    public String getThemeName() {
        return experienceName;
    }

    /**
     * No title field exists; the text content serves as the title.
     */
    @Override
    public String getTitle() {
        return content;
    }

    /**
     * A new NestUser on each call, carrying only userId and userType; nickName and avatarUrl on
     * this entry are not copied into it.
     */
    public NestUser getUser() {
        NestUser nestUser = new NestUser();
        nestUser.setId(userId);
        nestUser.setUserType(userType);
        return nestUser;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public String getUserType() {
        return userType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public int getVoteRanking() {
        return voteRanking;
    }

    /**
     * Always true for this type.
     */
    @Override
    public boolean isLogEvent() {
        return true;
    }

    /**
     * Changes only the raw string; a list already cached in tmpAttachmentList keeps being returned
     * by getAttachments.
     */
    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public void setAttachmentsType(int attachmentsType) {
        this.attachmentsType = attachmentsType;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExperienceName(String experienceName) {
        this.experienceName = experienceName;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIsVote(int isVote) {
        this.isVote = isVote;
    }

    @Override
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setVoteRanking(int voteRanking) {
        this.voteRanking = voteRanking;
    }

    /**
     * Fixed label, the same for every instance.
     */
    @Override
    public String getContentTypeStr() {
        return "投票活动内容";
    }
}
