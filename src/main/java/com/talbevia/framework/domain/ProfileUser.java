/*
 * Carries one user's profile as plain public fields with a matching getter and setter for each,
 * plus one conversion to the smaller NestUser. Fields can be read or written either directly or
 * through the accessors; both reach the same storage, and no accessor validates, derives or caches
 * anything. Flags and statuses such as isLike and authProStatus are stored as int codes and counts
 * as int, while the id is a long. The only behaviour is convertNestUser, which copies the identity
 * fields into a new NestUser.
 */
package com.talbevia.framework.domain;

/**
 * 用户信息
 */
public class ProfileUser {
    /**
     * 是否已关注
     */
    public int isLike;
    /**
     * 个人简介
     */
    public String summary;
    /**
     * 被关注数量
     */
    public int fansCount;
    /**
     * 关注数量
     */
    public int focusCount;
    /**
     * 回答数量
     */
    public int answerCount;
    /**
     * 采纳数量
     */
    public int acceptedCount;
    /**
     * 采纳率
     */
    public String acceptedRate;
    /**
     * 参与数量
     */
    public int joinCount;
    /**
     * 用户id
     */
    public long id;
    /**
     * 用户名称
     */
    public String nickName;
    /**
     * 用户头像地址
     */
    public String avatarUrl;
    /**
     * 性别
     */
    public String gender;
    /**
     * 职业
     */
    public String professions;
    /**
     * 个人标签
     */
    public String label;
    /**
     * 个性签名
     */
    public String slogan;
    /**
     * 用户类型
     */
    public String userType;
    /**
     * 客服微信号
     */
    public String groupServiceWechat;
    /**
     * 价格
     */
    public int price;
    /**
     * 管家组id
     */
    public int managerGroupId;
    /**
     * Carries the group as text next to managerGroupId; nothing here keeps the two in step, so
     * setting one leaves the other as it was.
     */
    public String managerGroup;
    /**
     * 付费鲜花数量
     */
    public int payFlowerNum;
    /**
     * 免费回答数
     */
    public int freeAnswerNum;
    /**
     * 认证状态
     */
    public int authProStatus;
    /**
     * 个人简介
     */
    public String discription;
    /**
     * 收藏用户数量
     */
    public int favouriteUserCount;

    /*** 构建简单用户信息 */
    public NestUser convertNestUser() {
        // Builds a new NestUser on every call, so a caller that keeps the result holds a snapshot
        // taken at call time rather than a live view of this profile.
        NestUser user = new NestUser();
        // Only nickname, id, user type and avatar URL are carried over through the getters;
        // counts, price, labels and the other profile fields are left out of the result.
        user.setNickName(getNickName());
        user.setId(getId());
        user.setUserType(getUserType());
        user.setAvatarUrl(getAvatarUrl());
        return user;
    }

    /**
     * Accessors from here on only return or assign the matching field, so reading acceptedCount
     * directly or through this getter gives the same value.
     */
    public int getAcceptedCount() {
        return acceptedCount;
    }

    /**
     * The rate is kept as whatever text was stored; it is not worked out here from acceptedCount
     * and answerCount, so the three can disagree if they are set separately.
     */
    public String getAcceptedRate() {
        return acceptedRate;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getAuthProStatus() {
        return authProStatus;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDiscription() {
        return discription;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFavouriteUserCount() {
        return favouriteUserCount;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public int getFreeAnswerNum() {
        return freeAnswerNum;
    }

    public String getGender() {
        return gender;
    }

    public String getGroupServiceWechat() {
        return groupServiceWechat;
    }

    /**
     * Returns the long id that convertNestUser passes on through setId.
     */
    public long getId() {
        return id;
    }

    /**
     * The flag is returned as a raw int code, not a boolean; callers compare it themselves.
     */
    public int getIsLike() {
        return isLike;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public String getLabel() {
        return label;
    }

    public String getManagerGroup() {
        return managerGroup;
    }

    public int getManagerGroupId() {
        return managerGroupId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPayFlowerNum() {
        return payFlowerNum;
    }

    public int getPrice() {
        return price;
    }

    public String getProfessions() {
        return professions;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getSummary() {
        return summary;
    }

    public String getUserType() {
        return userType;
    }

    public void setAcceptedCount(int acceptedCount) {
        this.acceptedCount = acceptedCount;
    }

    public void setAcceptedRate(String acceptedRate) {
        this.acceptedRate = acceptedRate;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setAuthProStatus(int authProStatus) {
        this.authProStatus = authProStatus;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFavouriteUserCount(int favouriteUserCount) {
        this.favouriteUserCount = favouriteUserCount;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public void setFreeAnswerNum(int freeAnswerNum) {
        this.freeAnswerNum = freeAnswerNum;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGroupServiceWechat(String groupServiceWechat) {
        this.groupServiceWechat = groupServiceWechat;
    }

    /**
     * Sets the id that later convertNestUser calls will copy; NestUser objects built earlier keep
     * the old value.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setManagerGroup(String managerGroup) {
        this.managerGroup = managerGroup;
    }

    public void setManagerGroupId(int managerGroupId) {
        this.managerGroupId = managerGroupId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPayFlowerNum(int payFlowerNum) {
        this.payFlowerNum = payFlowerNum;
    }

    /**
     * Any int is accepted, including zero and negatives; no range is checked.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setProfessions(String professions) {
        this.professions = professions;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * The user type set here is one of the four values convertNestUser copies into NestUser.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }
}
