/*
 * Holds one experience post as Gson fills it from JSON, with its author, like users and comments
 * nested as NestUser and Comment objects. Through Likeable, Collectionable and ILoggerContent it
 * exposes like, favorite and logging values; for ILoggerContent, contentF serves as the title,
 * experienceName as the theme name and created as the date. Attachments follow the same scheme as
 * Comment: a JSON array string parsed once by getAttachments into tmpAttachmentList. The two
 * getHigh methods put a label before contentT or contentS and pass a fixed range to DensityUtils
 * for coloring.
 */
package com.talbevia.framework.domain;

import android.text.SpannableString;
import android.text.TextUtils;

import app.util.DensityUtils;

import com.google.gson.annotations.SerializedName;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Experience implements Collectionable, Likeable, ILoggerContent {

    @SerializedName("channelId")
    public long channelId;

    @SerializedName("objectId")
    public long objectId;

    @SerializedName("isLike")
    public int isLike;
    @SerializedName("created")
    public String created;

    @SerializedName("subjectType")
    public int subjectType;

    @SerializedName("user")
    public NestUser user;

    @SerializedName("videoUrl")
    public String videoUrl;

    @SerializedName("favorite")
    public int favorite;

    @SerializedName("likeCount")
    public int likeCount;

    @SerializedName("attachmentsType")
    public int attachmentsType;

    @SerializedName("userId")
    public long userId;

    @SerializedName("attachments")
    public String attachments;

    @SerializedName("contentT")
    public String contentT;

    @SerializedName("id")
    public long id;

    @SerializedName("likeUsers")
    public List<NestUser> likeUsers;

    @SerializedName("experienceName")
    public String experienceName;

    /**
     * Filled from the JSON key experienceId; the field name themeId plays no part in the mapping.
     */
    @SerializedName("experienceId")
    public long themeId;

    @SerializedName("contentF")
    public String contentF;

    @SerializedName("contentS")
    public String contentS;

    @SerializedName("comments")
    public List<Comment> comments;

    @SerializedName("commentCount")
    public int commentCount;

    @SerializedName("isBest")
    public int isBest;

    /**
     * Parsed URL cache; stays null until getAttachments succeeds and setAttachments does not reset
     * it.
     */
    public List<String> tmpAttachmentList;
    /**
     * No accessor here; callers read and write the field directly.
     */
    public int flowerCount;


    /**
     * 0 whenever getAttachments gives null, which covers both an empty string and a parse failure.
     */
    public int getAttachmentSize() {
        List<String> attachments = getAttachments();
        return attachments == null ? 0 : attachments.size();
    }

    /**
     * Same parse as in Comment: the cached list first, else each non-empty "url" from an array of
     * objects, in order. Empty input returns null uncached; a JSONException is logged and returns
     * null, so the parse runs again on the next call.
     */
    public List<String> getAttachments() {
        if (tmpAttachmentList != null)
            return tmpAttachmentList;
        try {
            if (TextUtils.isEmpty(attachments))
                return null;
            JSONArray array = new JSONArray(attachments);
            List<String> attachmentList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                String url = array.getJSONObject(i).optString("url");
                if (!TextUtils.isEmpty(url)) {
                    attachmentList.add(url);
                }
            }
            // Set only after a full pass, so a throw partway leaves the cache null.
            this.tmpAttachmentList = attachmentList;
        } catch (JSONException e) {
            Logger.error("business-framework", e);
        }
        return tmpAttachmentList;
    }

    public int getAttachmentsType() {
        return attachmentsType;
    }

    public long getChannelId() {
        return channelId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public String getContentF() {
        return contentF;
    }

    public String getContentS() {
        return contentS;
    }

    public String getContentT() {
        return contentT;
    }

    /**
     * Prepends a label and colon to contentT and colors the range 0 to 3 with #47B8E0; a null
     * contentT appears as the text null after the label.
     */
    public SpannableString getHighContentT() {
        String temp = "经验: " + contentT;
        return DensityUtils.highlightRange(temp, "#47B8E0", 0, 3);
    }

    /**
     * Same as getHighContentT for contentS with its own label; the range is shared because both
     * labels have the same length.
     */
    public SpannableString getHighContentS() {
        String temp = "痛点: " + contentS;
        return DensityUtils.highlightRange(temp, "#47B8E0", 0, 3);
    }


    @Override
    public int getIsLike() {
        return isLike;
    }

    public String getCreated() {
        return created;
    }

    public String getExperienceName() {
        return experienceName;
    }

    @Override
    public int getFavorite() {
        return favorite;
    }

    @Override
    public long getId() {
        return id;
    }

    public List<NestUser> getLikeUsers() {
        return likeUsers;
    }

    public long getObjectId() {
        return objectId;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public long getThemeId() {
        return themeId;
    }

    public NestUser getUser() {
        return user;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public void setAttachmentsType(int attachmentsType) {
        this.attachmentsType = attachmentsType;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setContentF(String contentF) {
        this.contentF = contentF;
    }

    public void setContentS(String contentS) {
        this.contentS = contentS;
    }

    public void setContentT(String contentT) {
        this.contentT = contentT;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setExperienceName(String experienceName) {
        this.experienceName = experienceName;
    }

    /**
     * Unlike Column.setFavorite, only stores the flag and leaves every count alone.
     */
    @Override
    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLikeUsers(List<NestUser> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }


    public void setUser(NestUser user) {
        this.user = user;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setIsBest(int isBest) {
        this.isBest = isBest;
    }

    @Override
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public int getIsBest() {
        return isBest;
    }

    @Override
    public int getLikeCount() {
        return likeCount;
    }

    /**
     * The created string doubles as the ILoggerContent date.
     */
    @Override
    public String getCreateDate() {
        return created;
    }



    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }


    /**
     * Fixed to false for experiences.
     */
    @Override
    public boolean isLogEvent() {
        return false;
    }

    /**
     * contentF serves as the title for ILoggerContent.
     */
    @Override
    public String getTitle() {
        return contentF;
    }

    /**
     * Returns a fixed label string for this content type.
     */
    @Override
    public String getContentTypeStr() {
        return "经验";
    }

    /**
     * Reads the type from the nested user object, so user must be non-null before this is called.
     */
    @Override
    public String getUserType() {
        return user.getUserType();
    }

    /**
     * experienceName doubles as the theme name.
     */
    @Override
    public String getThemeName() {
        return experienceName;
    }


}
