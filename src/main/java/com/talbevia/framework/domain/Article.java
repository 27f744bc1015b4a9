/*
 * Carries one article record as Gson maps it from JSON, with each @SerializedName key matching its
 * field name. Gson fills the fields directly rather than through the setters. Keys absent from the
 * JSON leave ints at 0 and references at null, so a 0 count or null text may only mean missing
 * data. The fields are public, and the getters and setters only read and write them, so both paths
 * see the same state. Because the class is Serializable, a whole article can also pass through
 * Java serialization.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Article implements Serializable {
    /**
     * Three numeric article kinds, though nothing inside this class itself compares articleType or
     * type against these constants.
     */
    public static final int TYPE_ARTICLE = 1;

    public static final int TYPE_SHORT_VIDEO = 2;

    public static final int TYPE_LONG_VIDEO = 3;
    @SerializedName("articleText")
    public String articleText;

    @SerializedName("articleType")
    public int articleType;

    @SerializedName("author")
    public String author;

    @SerializedName("authorHead")
    public String authorHead;

    /**
     * authorId is numeric while id below is a String, so the two kinds of id cannot be compared or
     * swapped without conversion.
     */
    @SerializedName("authorId")
    public int authorId;

    /**
     * Parsed from its own nested JSON object and null when the key is absent. For Java
     * serialization of an Article to succeed, NestUser must be Serializable too, or
     * ObjectOutputStream throws NotSerializableException.
     */
    @SerializedName("authorUser")
    public NestUser authorUser;

    /**
     * Holds null, not an empty list, when the JSON has no banners key, and each Banner must
     * likewise be Serializable for the whole article to serialize.
     */
    @SerializedName("banners")
    public List<Banner> banners;

    @SerializedName("className")
    public String className;

    @SerializedName("commentCount")
    public int commentCount;

    @SerializedName("createDate")
    public String createDate;

    @SerializedName("flowerCount")
    public int flowerCount;

    @SerializedName("id")
    public String id;

    /**
     * Kept as one raw String, not split into a list anywhere in this class.
     */
    @SerializedName("imgs")
    public String imgs;

    @SerializedName("imgsShowType")
    public int imgsShowType;

    @SerializedName("introduce")
    public String introduce;

    @SerializedName("labelName1")
    public String labelName1;

    @SerializedName("labelName2")
    public String labelName2;

    @SerializedName("readCount")
    public int readCount;

    @SerializedName("summary")
    public String summary;

    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public int type;

    @SerializedName("updateDate")
    public String updateDate;

    @SerializedName("video")
    public String video;

    @SerializedName("shareImage")
    public String shareImage;

    @SerializedName("shareTitle")
    public String shareTitle;

    /**
     * Stored as an int rather than a boolean, so any test on it compares numbers, and it is 0 when
     * the key is missing.
     */
    @SerializedName("isLike")
    public int isLike;

    public String getArticleText() {
        return articleText;
    }

    public int getArticleType() {
        return articleType;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorHead() {
        return authorHead;
    }

    public int getAuthorId() {
        return authorId;
    }

    public NestUser getAuthorUser() {
        return authorUser;
    }

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * article.
     */
    public List<Banner> getBanners() {
        return banners;
    }

    public String getClassName() {
        return className;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public String getId() {
        return id;
    }

    public String getImgs() {
        return imgs;
    }

    public int getImgsShowType() {
        return imgsShowType;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIsLike() {
        return isLike;
    }

    public String getLabelName1() {
        return labelName1;
    }

    public String getLabelName2() {
        return labelName2;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getVideo() {
        return video;
    }

    public void setArticleText(String articleText) {
        this.articleText = articleText;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorHead(String authorHead) {
        this.authorHead = authorHead;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setAuthorUser(NestUser authorUser) {
        this.authorUser = authorUser;
    }

    /**
     * Keeps the caller's list reference as is, with no copy, so later changes the caller makes to
     * that list show up here.
     */
    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setImgsShowType(int imgsShowType) {
        this.imgsShowType = imgsShowType;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLabelName1(String labelName1) {
        this.labelName1 = labelName1;
    }

    public void setLabelName2(String labelName2) {
        this.labelName2 = labelName2;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
