/*
 * Holds one column's data in public fields with plain getters and setters, and serves it through
 * three interfaces: Likeable for the like flag and count, Collectionable for the favorite flag,
 * and ILoggerContent for the title, date, type and user values it asks for. No author is stored on
 * the column itself; getUser picks the user of the item in vlist at playIndex, and getUserId and
 * getUserType both go through it. setFavorite is the one setter with a side effect, keeping
 * favoriteNum in step with the favorite flag.
 */
package com.talbevia.framework.domain;

import java.util.List;

public class Column implements Likeable, Collectionable, ILoggerContent {

    public int isOnColumn;
    public String updateTime;
    public int status;
    public long id;
    public String imgUrl;
    public int isSubscribe;
    public int subscribeNum;
    public String noticeUrl;
    public String name;
    public int likeCount;
    /**
     * Items of this column; getUser indexes into this list with playIndex, so its order decides
     * which user the column reports.
     */
    public List<ColumnItem> vlist;
    public int favorite;
    public int favoriteNum;
    public int isLike;
    public String createTime;
    public int isHot;

    public int nativeRes;

    public String stage;

    public String columnRule;

    public String experienceRule;

    public int isExperience;

    public String topicName;

    public String topicImgUrl;

    public String topicDesc;


    public String summary;

    public int commentCount;

    /**
     * Position in vlist that getUser reads; a value at or past the list's size makes getUser
     * return null.
     */
    public int playIndex;
    public int views;

    public boolean isPreviewColumn;
    public int weight;

    public String getUpdateTime() {
        return updateTime;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getLikeCount() {
        return likeCount;
    }

    public List<ColumnItem> getVlist() {
        return vlist;
    }

    @Override
    public int getFavorite() {
        return favorite;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    @Override
    public int getIsLike() {
        return isLike;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsOnColumn() {
        return isOnColumn;
    }

    public void setIsOnColumn(int isOnColumn) {
        this.isOnColumn = isOnColumn;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getColumnRule() {
        return columnRule;
    }

    public String getExperienceRule() {
        return experienceRule;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicImgUrl() {

        return topicImgUrl;
    }

    public void setTopicImgUrl(String topicImgUrl) {
        this.topicImgUrl = topicImgUrl;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getIsExperience() {
        return isExperience;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setColumnRule(String columnRule) {
        this.columnRule = columnRule;
    }

    public void setExperienceRule(String experienceRule) {
        this.experienceRule = experienceRule;
    }

    public void setIsExperience(int isExperience) {
        this.isExperience = isExperience;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    @Override
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    /**
     * Shifts favoriteNum by the change in the flag before storing it: with favorite 0 and
     * favoriteNum 5, setFavorite(1) gives 6, and setting 1 again adds 0, so repeated calls don't
     * inflate the count. A later setFavoriteNum overwrites the adjusted count, while an earlier
     * one has the delta added on top of it.
     */
    @Override
    public void setFavorite(int favorite) {
        favoriteNum += favorite - this.favorite;
        this.favorite = favorite;
    }

    public void setVlist(List<ColumnItem> vlist) {
        this.vlist = vlist;
    }

    @Override
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns null when vlist is null or has no entry at playIndex; with playIndex 2, three items
     * give the third item's user and two items give null.
     */
    public NestUser getUser() {
        return getVlist() == null || getVlist().size() <= playIndex ? null : getVlist().get(playIndex).getUser();
    }

    /**
     * -1 stands for no user, when getUser returned null.
     */
    @Override
    public long getUserId() {
        return getUser() == null ? -1 : getUser().getId();
    }

    /**
     * Null when getUser finds no user, otherwise that user's type.
     */
    @Override
    public String getUserType() {
        return getUser() == null ? null : getUser().getUserType();
    }

    /**
     * Reuses createTime as the creation date ILoggerContent asks for.
     */
    @Override
    public String getCreateDate() {
        return createTime;
    }

    /**
     * Always -1; the column has no best flag field of its own.
     */
    @Override
    public int getIsBest() {
        return -1;
    }

    /**
     * Fixed to false for columns.
     */
    @Override
    public boolean isLogEvent() {
        return false;
    }

    /**
     * The column's name serves as its title.
     */
    @Override
    public String getTitle() {
        return name;
    }

    /**
     * Returns a fixed label string for this content type.
     */
    @Override
    public String getContentTypeStr() {
        return "专栏";
    }


    /**
     * Columns report no theme name, so callers get null.
     */
    @Override
    public String getThemeName() {
        return null;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

}
