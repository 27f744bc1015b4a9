/*
 * Models one posted moment for Gson and Java serialization, and serves the Collectionable,
 * Likeable and ILoggerContent interfaces through the overridden getters. The attachments field is
 * a JSON array string that is parsed lazily. getAttachments turns it into a list of url values,
 * and getLink builds a Link from the array's first element. Each caches its result in a tmp field
 * so later calls skip the parse. Identity is the id alone.
 */
package com.talbevia.framework.domain;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Moment implements Collectionable, Likeable, ILoggerContent, Serializable {

    @SerializedName("id")
    public long id;
    @SerializedName("user")
    public NestUser user;
    @SerializedName("userId")
    public long userId;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("likeCount")
    public int likeCount;
    @SerializedName("commentCount")
    public int commentCount;
    @SerializedName("isLike")
    public int isLike;
    @SerializedName("favorite")
    public int favorite;
    @SerializedName("attachments")
    public String attachments;
    @SerializedName("attachmentsType")
    public int attachmentsType;
    @SerializedName("created")
    public String created;
    @SerializedName("isBest")
    public int isBest;
    @SerializedName("channelId")
    public long channelId;
    @SerializedName("experienceName")
    public String experienceName;
    /**
     * Filled from the JSON key experienceId, so the JSON name and the field name differ;
     * getThemeId returns it.
     */
    @SerializedName("experienceId")
    public long themeId;
    @SerializedName("comments")
    public List<Comment> comments;
    @SerializedName("likeUsers")
    public List<NestUser> likeUsers;
    @SerializedName("shortVideoUrl")
    public String shortVideoUrl;
    @SerializedName("videoUrl")
    public String videoUrl;
    /** The group (circle) the moment was published into; 0 for none. */
    @SerializedName("groupId")
    public int groupId;

    /**
     * Without an annotation Gson still binds this field by its own name, as it does isFocus and
     * elementId below.
     */
    public int flowerCount;

    @SerializedName("subjectType")
    public int subjectType;

    public int isFocus;

    public long elementId;

    /**
     * Cache for getAttachments; once non-null it is returned as is, so a later setAttachments does
     * not change what getAttachments yields.
     */
    public List<String> tmpAttachmentList;
    /**
     * Cache for getLink, under the same rule as tmpAttachmentList.
     */
    public Link tmpLink;

    public Moment(long id) {
        this.id = id;
    }

    public Moment() {
    }

    /**
     * Equal when ids match, whatever the other fields hold; this must stay in step with hashCode,
     * which also reads only id.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Moment && ((Moment) o).id == this.id;
    }

    /**
     * Folds the 64-bit id into 32 bits by xoring its high half into its low half, as Long.hashCode
     * does; for id 4294967301 (high 1, low 5) the result is 5 ^ 1 = 4.
     */
    @Override
    public int hashCode() {
        return (int) (this.id ^ (this.id >>> 32));
    }

    /**
     * Counts the parsed url list, turning the null that getAttachments returns for empty or
     * unparseable attachments into 0.
     */
    public int getAttachmentSize() {
        List<String> list = getAttachments();
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    public List<String> getAttachments() {
        if (this.tmpAttachmentList != null) {
            return this.tmpAttachmentList;
        }
        try {
            // A null or empty string returns null before any cache is set, so every such call
            // comes back to this check.
            if (TextUtils.isEmpty(this.attachments)) {
                return null;
            }
            JSONArray jsonArray = new JSONArray(this.attachments);
            // The list is sized to the array, but entries whose url is missing or empty are
            // skipped; an array of two objects where only the first has a url yields a one-item
            // list.
            List<String> rst = new ArrayList<>(jsonArray.length());
            for (int i=0; i<jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String attachmentUrl = jsonObj.optString("url");
                if (!TextUtils.isEmpty(attachmentUrl)) {
                    rst.add(attachmentUrl);
                }
            }
            // An empty JSON array caches an empty list, unlike the null returned for an empty
            // string.
            this.tmpAttachmentList = rst;
        } catch (JSONException e) {
            // On malformed JSON, including an element that is not an object, the error is logged
            // and the still-null cache is returned, so the parse is tried again on the next call.
            Logger.error("business-framework", e);
        }
        return this.tmpAttachmentList;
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

    public String getContent() {
        return this.content;
    }

    @Override
    public String getCreateDate() {
        return this.created;
    }

    public String getCreated() {
        return created;
    }

    public String getExperienceName() {
        return experienceName;
    }

    /**
     * Returns one fixed label string, the same for every moment.
     */
    @Override
    public String getContentTypeStr() {
        return "动态";
    }

    @Override
    public int getFavorite() {
        return this.favorite;
    }

    @Override
    public long getId() {
        return this.id;
    }


    @Override
    public int getIsBest() {
        return isBest;
    }

    public int getIsFocus() {
        return this.isFocus;
    }

    @Override
    public int getIsLike() {
        return isLike;
    }

    @Override
    public int getLikeCount() {
        return likeCount;
    }

    public List<NestUser> getLikeUsers() {
        return likeUsers;
    }

    /**
     * Reads the same attachments string as getAttachments but uses only the first array element,
     * copying its iconurl, title and url; optString gives an empty string for any missing key.
     */
    public Link getLink() {
        if (this.tmpLink != null) {
            return this.tmpLink;
        }
        try {
            if (TextUtils.isEmpty(this.attachments)) {
                return null;
            }
            JSONArray jsonArray = new JSONArray(this.attachments);
            Link rst = null;
            // An empty array leaves rst null, so tmpLink stays null and the array is parsed again
            // on the next call.
            if (jsonArray.length() > 0) {
                rst = new Link();
                JSONObject jsonObj = jsonArray.getJSONObject(0);
                rst.iconurl = jsonObj.optString("iconurl");
                rst.title = jsonObj.optString("title");
                rst.url = jsonObj.optString("url");
            }
            this.tmpLink = rst;
        } catch (JSONException e) {
            Logger.error("business-framework", e);
        }
        return this.tmpLink;
    }

    @Override
    public boolean isLogEvent() {
        return false;
    }

    /**
     * Returns title exactly as stored, without the content fallback that getTitle applies.
     */
    public String getRealTitle() {
        return this.title;
    }

    public String getShortVideoUrl() {
        return shortVideoUrl;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public long getThemeId() {
        return themeId;
    }

    public int getGroupId() {
        return groupId;
    }

    @Override
    public String getThemeName() {
        return this.experienceName;
    }

    /**
     * Falls back to content when title is null or empty; the result is still null if content is
     * null too.
     */
    @Override
    public String getTitle() {
        if (TextUtils.isEmpty(this.title)) {
            return this.content;
        } else {
            return this.title;
        }
    }

    public NestUser getUser() {
        return user;
    }


    @Override
    public long getUserId() {
        return this.userId;
    }

    /**
     * Delegates to the nested user and gives an empty string rather than null when user is absent;
     * a present user with a null userType still yields null.
     */
    @Override
    public String getUserType() {
        return this.user == null ? "" : this.user.getUserType();
    }

    public String getVideoUrl() {
        return videoUrl;
    }


    /**
     * Only replaces the raw string; the tmp caches above are not cleared here.
     */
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setExperienceName(String experienceName) {
        this.experienceName = experienceName;
    }

    @Override
    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsBest(int isBest) {
        this.isBest = isBest;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    @Override
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    @Override
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLikeUsers(List<NestUser> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public void setShortVideoUrl(String shortVideoUrl) {
        this.shortVideoUrl = shortVideoUrl;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setTitle(String title) {
        this.title = title;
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


}
