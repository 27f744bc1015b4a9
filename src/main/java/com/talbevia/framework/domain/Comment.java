/*
 * Holds one comment as Gson maps it from JSON through the @SerializedName keys, plus two fields
 * filled locally: a parsed cache of attachment URLs and a list of reply comments. The raw
 * attachments field is a JSON array string; getAttachments parses it once into tmpAttachmentList
 * and getAttachmentSize counts through it. The two highlight methods build the display line from
 * the nickname fields and content and hand the names to DensityUtils for highlighting.
 */
package com.talbevia.framework.domain;

import android.text.SpannableString;
import android.text.TextUtils;

import app.util.DensityUtils;

import com.google.gson.annotations.SerializedName;

import app.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Comment implements Serializable {
    @SerializedName("userMedal")
    public String userMedal;


    @SerializedName("commentId")
    public long commentId;
    @SerializedName("toNickName")
    public String toNickName;

    @SerializedName("toUserId")
    public long toUserId;

    @SerializedName("created")
    public String created;

    @SerializedName("id")
    public long id;

    @SerializedName("momentId")
    public long momentId;

    @SerializedName("userId")
    public long userId;

    @SerializedName("avatarUrl")
    public String avatarUrl;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("content")
    public String content;

    @SerializedName("attachmentsType")
    public int attachmentsType;

    @SerializedName("videoUrl")
    public String videoUrl;

    @SerializedName("toAvatarUrl")
    public String toAvatarUrl;

    @SerializedName("attachments")
    public String attachments;

    /**
     * Cache of URLs parsed out of attachments; null until getAttachments succeeds, and
     * setAttachments does not clear it, so once it is filled a later change to the raw string is
     * not seen.
     */
    public List<String> tmpAttachmentList;
    /**
     * Replies under this comment, created on first use by addSubComment.
     */
    public List<Comment> subMoments;


    /**
     * Creates the list on the first call so callers need not check for null before adding;
     * duplicates are not filtered.
     */
    public void addSubComment(Comment comment) {
        if (subMoments == null)
            subMoments = new ArrayList<>();
        subMoments.add(comment);
    }

    /**
     * Counts through getAttachments, so it may trigger the parse; 0 when there are no attachments
     * or the JSON fails to parse.
     */
    public int getAttachmentSize() {
        List<String> attachments = getAttachments();
        return attachments == null ? 0 : attachments.size();
    }

    /**
     * Returns the cached list when present; otherwise parses attachments as an array of objects,
     * keeping each non-empty "url" value in order, so [{"url":"a"},{"url":""},{}] gives [a]. An
     * empty or null string returns null without caching; a parse error, or an element that isn't
     * an object, is logged and also yields null, so the string is parsed again on the next call.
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
            // Cached only after the whole array is read, so a failure midway leaves no partial
            // list behind.
            this.tmpAttachmentList = attachmentList;
        } catch (JSONException e) {
            Logger.error("business-framework", e);
        }
        return tmpAttachmentList;
    }

    public int getAttachmentsType() {
        return attachmentsType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }


    /**
     * With no reply target builds nickname, colon and content; with one, puts the nickname, the
     * reply word and the target name before the content, then asks DensityUtils to highlight both
     * names in that text.
     */
    public SpannableString getHighLightContent() {
        String nickName = TextUtils.isEmpty(toNickName) ? this.nickName + ":" : this.nickName + " 回复 " + this.toNickName + ": ";
        String temp = nickName + content;
        return DensityUtils.highlightKeywords(temp, new String[]{this.nickName, this.toNickName});
    }

    /**
     * Prefixes the reply word and target name only when toNickName is set, otherwise uses content
     * alone, and highlights just the target name.
     */
    public SpannableString getHighLightReplyContent() {
        String nickName = !TextUtils.isEmpty(toNickName) ? " 回复 " + this.toNickName + ": " : "";
        String temp = nickName + content;
        return DensityUtils.highlightKeywords(temp, new String[]{this.toNickName});
    }

    public long getId() {
        return id;
    }

    public long getMomentId() {
        return momentId;
    }

    public String getNickName() {
        return nickName;
    }

    public List<Comment> getSubMoments() {
        return subMoments;
    }

    public String getToAvatarUrl() {
        return toAvatarUrl;
    }

    public String getToNickName() {
        return toNickName;
    }

    public long getToUserId() {
        return toUserId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserMedal() {
        return userMedal;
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

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSubMoments(List<Comment> subMoments) {
        this.subMoments = subMoments;
    }

    public void setToAvatarUrl(String toAvatarUrl) {
        this.toAvatarUrl = toAvatarUrl;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserMedal(String userMedal) {
        this.userMedal = userMedal;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
