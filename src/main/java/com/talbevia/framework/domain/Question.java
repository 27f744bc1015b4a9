/*
 * Models one question-and-answer post as Gson-mapped public fields, with accessors and a few
 * derived views. Most getters return their field as stored. getClassTags builds and caches a tag
 * list from three of the five class names, getImages splits a comma-joined string on each call,
 * and getStatusStr maps the review code to display text. Several overrides route theme name, title
 * and user type to experienceName, question and the nested author. The tags list is filled locally
 * rather than by deserialization, and it is built once and then reused.
 */
package com.talbevia.framework.domain;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答
 */
@SuppressWarnings("unused")
public class Question implements Collectionable, Likeable, ILoggerContent {
    /**
     * 回答数
     */
    @SerializedName("answerCount")
    public int answerCount;
    /**
     * 回答列表
     */
    @SerializedName("answerList")
    public List<Answer> answerList;
    /**
     * 回答时间
     */
    @SerializedName("answerTime")
    public String answerTime;
    /**
     * 回答者头像列表
     */
    @SerializedName("answerUserAvatarUrls")
    public String[] answerUserAvatarUrls;
    /**
     * 用户头像地址
     */
    @SerializedName("avatarUrl")
    public String avatarUrl;
    /**
     * 频道Id
     */
    @SerializedName("channelId")
    public long channelId;
    /**
     * 类别名称1
     */
    @SerializedName("className1")
    public String className1;
    /**
     * 类别名称2
     */
    @SerializedName("className2")
    public String className2;
    /**
     * 类别名称3
     */
    @SerializedName("className3")
    public String className3;
    /**
     * 类别名称4
     */
    @SerializedName("className4")
    public String className4;
    /**
     * 类别名称5
     */
    @SerializedName("className5")
    public String className5;
    /**
     * 创建日期
     */
    @SerializedName("createDate")
    public String createDate;
    /**
     * 经验Name
     */
    @SerializedName("experienceName")
    public String experienceName;
    /**
     * 加急鲜花数
     */
    @SerializedName("fastFlowerCount")
    public int fastFlowerCount;
    /**
     * 是否收藏
     */
    @SerializedName("favorite")
    public int favorite;
    /**
     * 鲜花数
     */
    @SerializedName("flowerCount")
    public int flowerCount;
    /**
     * 问题Id
     */
    @SerializedName("id")
    public long id;
    /**
     * 图片地址
     */
    @SerializedName("images")
    public String images;
    /**
     * 初始鲜花数
     */
    @SerializedName("initFlowerCount")
    public int initFlowerCount;
    /**
     * 是否采纳
     */
    @SerializedName("isAccept")
    public int isAccept;
    /**
     * 是否加精
     */
    @SerializedName("isBest")
    public int isBest;
    /**
     * 是否加急
     */
    @SerializedName("isFast")
    public int isFast;
    /**
     * 是否首次提问
     */
    @SerializedName("isFirstQuestion")
    public int isFirstQuestion;
    /**
     * 是否点赞
     */
    @SerializedName("isLike")
    public int isLike;
    /**
     * 是否悬赏
     */
    @SerializedName("isReward")
    public int isReward;
    /**
     * 点赞数
     */
    @SerializedName("likeCount")
    public int likeCount;
    /**
     * 点赞用户
     */
    @SerializedName("likeUsers")
    public List<NestUser> likeUsers;
    /**
     * 昵称
     */
    @SerializedName("nickName")
    public String nickName;
    /**
     * 问题内容
     */
    @SerializedName("question")
    public String question;
    /**
     * 审核状态
     */
    @SerializedName("status")
    public int status;
    /**
     * 经验Id
     */
    @SerializedName("experienceId")
    public long themeId;
    /**
     * 推荐答案id
     */
    @SerializedName("topAnswerId")
    public String topAnswerId;
    /**
     * 类型
     */
    @SerializedName("type")
    public int type;
    /**
     * 问题作者
     */
    @SerializedName("user")
    public NestUser user;
    /**
     * 用户Id
     */
    @SerializedName("userId")
    public long userId;

    // ------------------- Local Variabled -------------------
    /**
     * 类别标签
     */
    public List<String> tags;

    public int getAnswerCount() {
        return answerCount;
    }

    /**
     * Returns the list itself, not a copy, so callers that add or remove answers change this
     * object's list; it is null when not set.
     */
    public List<Answer> getAnswerList() {
        return answerList;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    /**
     * Returns the array itself, so changes to its elements show up in this object.
     */
    public String[] getAnswerUserAvatarUrls() {
        return answerUserAvatarUrls;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getClassName1() {
        return className1;
    }

    public String getClassName2() {
        return className2;
    }

    public String getClassName3() {
        return className3;
    }

    public String getClassName4() {
        return className4;
    }

    public String getClassName5() {
        return className5;
    }

    /**
     * Returns the cached list when tags is already set, so the class names are read only on the
     * first call; later changes through setClassName2 to setClassName4 do not reach a list built
     * earlier.
     */
    public List<String> getClassTags() {
        if (tags != null) {
            return tags;
        }

        // Capacity 5 matches the number of class-name fields, though only className2, className3
        // and className4 are added below; className1 and className5 never appear in the tags.
        tags = new ArrayList<>(5);
        // Null and empty names are skipped and order is kept. Example: className2 "A", className3
        // "" and className4 "B" yield ["A", "B"]; if all three are empty, the result is an empty
        // list that is still cached.
        if (!TextUtils.isEmpty(getClassName2())) {
            tags.add(getClassName2());
        }
        if (!TextUtils.isEmpty(getClassName3())) {
            tags.add(getClassName3());
        }
        if (!TextUtils.isEmpty(getClassName4())) {
            tags.add(getClassName4());
        }
        return tags;
    }

    @Override
    public String getCreateDate() {
        return createDate;
    }

    public String getExperienceName() {
        return experienceName;
    }

    public int getFastFlowerCount() {
        return fastFlowerCount;
    }

    @Override
    public int getFavorite() {
        return favorite;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Splits the stored comma-joined string into a new array on each call; null or empty input
     * gives null, not an empty array. Example: "a.jpg,b.jpg" gives two entries. Because
     * String.split drops trailing empty parts, "a.jpg," gives one entry, while "a,,b" keeps an
     * empty middle entry.
     */
    public String[] getImages() {
        if (!TextUtils.isEmpty(images)) {
            return images.split(",");
        }
        return null;
    }

    public int getInitFlowerCount() {
        return initFlowerCount;
    }

    public int getIsAccept() {
        return isAccept;
    }

    @Override
    public int getIsBest() {
        return isBest;
    }

    public int getIsFast() {
        return isFast;
    }

    public int getIsFirstQuestion() {
        return isFirstQuestion;
    }

    @Override
    public int getIsLike() {
        return isLike;
    }

    public int getIsReward() {
        return isReward;
    }

    @Override
    public int getLikeCount() {
        return likeCount;
    }

    public List<NestUser> getLikeUsers() {
        return likeUsers;
    }

    public String getNickName() {
        return nickName;
    }

    public String getQuestion() {
        return question;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Maps review codes 0 to 3 to their display text; any other code, including negatives, falls
     * through the switch to the unknown-status text.
     */
    public String getStatusStr() {
        switch (getStatus()) {
            case 0:
                return "未审核";
            case 1:
                return "审核已通过";
            case 2:
                return "审核未通过";
            case 3:
                return "审核未通过，已删除";

        }
        return "未知状态";
    }

    public long getThemeId() {
        return themeId;
    }

    /**
     * Reports experienceName as the theme name, pairing with getThemeId, which reads the
     * experienceId key.
     */
    @Override
    public String getThemeName() {
        return experienceName;
    }

    /**
     * The question text itself serves as the title.
     */
    @Override
    public String getTitle() {
        return question;
    }

    public String getTopAnswerId() {
        return topAnswerId;
    }

    public int getType() {
        return type;
    }

    public NestUser getUser() {
        return user;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    /**
     * Reads the type from the nested author, so it throws NullPointerException when user was never
     * set or was absent from the JSON; there is no separate user-type field here.
     */
    @Override
    public String getUserType() {
        return user.getUserType();
    }

    @Override
    public boolean isLogEvent() {
        return false;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setAnswerList(List<Answer> answerList) {
        this.answerList = answerList;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public void setAnswerUserAvatarUrls(String[] answerUserAvatarUrls) {
        this.answerUserAvatarUrls = answerUserAvatarUrls;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setClassName1(String className1) {
        this.className1 = className1;
    }

    /**
     * Changing a class name after getClassTags has run does not refresh the cached tags.
     */
    public void setClassName2(String className2) {
        this.className2 = className2;
    }

    public void setClassName3(String className3) {
        this.className3 = className3;
    }

    public void setClassName4(String className4) {
        this.className4 = className4;
    }

    public void setClassName5(String className5) {
        this.className5 = className5;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setExperienceName(String experienceName) {
        this.experienceName = experienceName;
    }

    public void setFastFlowerCount(int fastFlowerCount) {
        this.fastFlowerCount = fastFlowerCount;
    }

    /**
     * Overridden setters such as this one, setIsLike and setLikeCount let code that sees this
     * object only through an implemented interface change these fields in place.
     */
    @Override
    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Takes the raw comma-joined string; getImages does the splitting when the value is read.
     */
    public void setImages(String images) {
        this.images = images;
    }

    public void setInitFlowerCount(int initFlowerCount) {
        this.initFlowerCount = initFlowerCount;
    }

    public void setIsAccept(int isAccept) {
        this.isAccept = isAccept;
    }

    public void setIsBest(int isBest) {
        this.isBest = isBest;
    }

    public void setIsFast(int isFast) {
        this.isFast = isFast;
    }

    public void setIsFirstQuestion(int isFirstQuestion) {
        this.isFirstQuestion = isFirstQuestion;
    }

    @Override
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIsReward(int isReward) {
        this.isReward = isReward;
    }

    @Override
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLikeUsers(List<NestUser> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Stores the raw code that getStatusStr translates; values outside 0 to 3 show as unknown.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Writes the field that Gson fills from the experienceId key.
     */
    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setTopAnswerId(String topAnswerId) {
        this.topAnswerId = topAnswerId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Replacing the author also changes what getUserType returns; setting null makes that call
     * throw.
     */
    public void setUser(NestUser user) {
        this.user = user;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
    // ------------------- ILoggerContent -------------------

    @Override
    public String getContentTypeStr() {
        // Returns a fixed label for this class regardless of the type field's value.
        return "问答";
    }

}
