/*
 * Represents a topic page with its activity, nested answers and questions, and display images and
 * colours, mapped from JSON by Gson. Besides plain accessors, it implements ILoggerContent.
 * getCreateDate returns createTime and getTitle returns the subtitle field. The remaining log
 * methods return fixed placeholders: -1 for the best flag and user id, null for theme name and
 * user type, false for isLogEvent, and a constant label for content type. No field is derived from
 * another.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// 专题数据实体
@SuppressWarnings("unused")
public class Subject implements ILoggerContent {

    /**
     * 活动详情
     */
    @SerializedName("activity")
    public ActivityInfo activity;
    /**
     * 回答
     */
    @SerializedName("answers")
    public List<SubjectAnswer> answers;
    /**
     * 背景颜色
     */
    @SerializedName("backColor")
    public String backColor;
    /**
     * 内容
     */
    @SerializedName("content")
    public String content;
    /**
     * 创建时间
     */
    @SerializedName("createTime")
    public String createTime;
    /**
     * 可用状态
     */
    @SerializedName("enabled")
    public int enabled;

    /**
     * 主键
     */
    @SerializedName("id")
    public long id;

    /**
     * 图片列表展示
     */
    @SerializedName("imageCover")
    public String imageCover;

    /**
     * 详情展示
     */
    @SerializedName("imageDetail")
    public String imageDetail;

    /**
     * 是否热门
     */
    @SerializedName("isHot")
    public int isHot;

    /**
     * 是否已关注
     */
    @SerializedName("isLike")
    public int isLike;

    /**
     * 专题名称
     */
    @SerializedName("name")
    public String name;

    /**
     * 问答
     */
    @SerializedName("questions")
    public List<Question> questions;

    /**
     * 排序
     */
    @SerializedName("sortId")
    public long sortId;
    /**
     * 专题链接
     */
    @SerializedName("subjectLinks")
    public String subjectLinks;
    /**
     * 小标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 更新标记
     */
    @SerializedName("updateTag")
    public String updateTag;

    /**
     * 更新时间
     */
    @SerializedName("updateTime")
    public String updateTime;

    /**
     * The no-argument constructor leaves every field at 0 or null; the lists stay null rather than
     * empty until set or deserialized.
     */
    public Subject() {
    }

    public ActivityInfo getActivity() {
        return activity;
    }

    public void setActivity(ActivityInfo activity) {
        this.activity = activity;
    }

    /**
     * Returns the list itself, so callers that change it change this subject's answers.
     */
    public List<SubjectAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<SubjectAnswer> answers) {
        this.answers = answers;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * There is no createDate field here; the logging method reuses createTime, so both getters
     * always agree.
     */
    @Override
    public String getCreateDate() {
        return createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Takes an int although the field and getId are long, so ids beyond the int range can only
     * reach this object by writing the field directly or through Gson.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getImageCover() {
        return imageCover;
    }

    public void setImageCover(String imageCover) {
        this.imageCover = imageCover;
    }

    public String getImageDetail() {
        return imageDetail;
    }

    public void setImageDetail(String imageDetail) {
        this.imageDetail = imageDetail;
    }

    /**
     * Topics have no best flag here, so -1 is returned whatever the data says.
     */
    @Override
    public int getIsBest() {
        return -1;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    /**
     * isLike is stored and returned as an int code; nothing else in this class reads it.
     */
    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public long getSortId() {
        return sortId;
    }

    public void setSortId(long sortId) {
        this.sortId = sortId;
    }

    public String getSubjectLinks() {
        return subjectLinks;
    }

    public void setSubjectLinks(String subjectLinks) {
        this.subjectLinks = subjectLinks;
    }

    /**
     * Returns null rather than an empty string, so callers must handle null.
     */
    @Override
    public String getThemeName() {
        return null;
    }

    /**
     * Returns title, the subtitle, rather than name, the topic name.
     */
    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateTag() {
        return updateTag;
    }

    public void setUpdateTag(String updateTag) {
        this.updateTag = updateTag;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * A topic has no author here, so -1 is returned as the user id.
     */
    @Override
    public long getUserId() {
        return -1;
    }

    /**
     * Returns null here, unlike RecommendFeed, which returns an empty string when no user is
     * known.
     */
    @Override
    public String getUserType() {
        return null;
    }

    @Override
    public boolean isLogEvent() {
        return false;
    }

    // ------------------- ILoggerContent -------------------
    @Override
    public String getContentTypeStr() {
        // Fixed label that identifies this class as a topic for the content type.
        return "专题";
    }
}
