/*
 * Gson-mapped user profile that is also Serializable and Cloneable, with getters and setters over
 * public fields. Identity rests on id alone: equals and hashCode read nothing else, so a copy with
 * edited fields still matches the original in sets and maps. A few methods derive values:
 * comma-joined strings from the identityTags and address arrays, the set of checked tag values,
 * and a NestUser holding four core fields. clone gives a shallow copy whose arrays and tag list
 * are shared with the source.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

import app.util2.StringUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Two users with the same id but different nicknames are equal and collapse to one entry in a
 * HashSet; users left at the default id of 0 all equal one another.
 */
public class User implements Cloneable, Serializable {


    // 用户对象的id
    @SerializedName(value = "id")
    public long id;
    // 昵称
    @SerializedName(value = "nickName")
    public String nickName;
    @SerializedName(value = "wechatBinded")
    public int wechatBinded;

    public int getAuthProStatus() {
        return authProStatus;
    }

    public void setAuthProStatus(int authProStatus) {
        this.authProStatus = authProStatus;
    }

    public int authProStatus;

    /**
     * Joins identityTags through StringUtil.joinArray with a comma separator; how a null array is
     * handled is decided by that helper.
     */
    public String getIdentityTagStr() {
        return StringUtil.joinArray(identityTags, ",");
    }

    /**
     * Same join as getIdentityTagStr, applied to the address array.
     */
    public String getAddressStr() {
        return StringUtil.joinArray(address, ",");
    }

    public String getOriginNickName() {
        return originNickName;
    }

    public void setOriginNickName(String originNickName) {
        this.originNickName = originNickName;
    }

    public String getOriginAvatarUrl() {
        return originAvatarUrl;
    }

    public void setOriginAvatarUrl(String originAvatarUrl) {
        this.originAvatarUrl = originAvatarUrl;
    }

    /**
     * Kept apart from nickName and avatarUrl, which convertNestUser copies instead.
     */
    @SerializedName(value = "originNickName")
    public String originNickName;
    @SerializedName(value = "originAvatarUrl")
    public String originAvatarUrl;

    public String getUserMedal() {
        return userMedal;
    }

    public void setUserMedal(String userMedal) {
        this.userMedal = userMedal;
    }

    @SerializedName(value = "userMedal")
    public String userMedal;

    public String getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    // 群体标记
    @SerializedName(value = "ageGroup")
    public String ageGroup;
    // 加花数量
    @SerializedName(value = "addFlowerCounts")
    public int addFlowerCounts;
    // 获取花朵数量
    @SerializedName(value = "flowerCount")
    public int flowerCount;

    public String getZodiacSign() {
        return zodiacSign;
    }

    public void setZodiacSign(String zodiacSign) {
        this.zodiacSign = zodiacSign;
    }

    public String zodiacSign;
    // 简介
    public String summary;
    // 生日
    @SerializedName(value = "birthDate")
    public String birthDate;
    // 头像
    @SerializedName(value = "avatarUrl")
    public String avatarUrl;
    // 标签标识和值
    @SerializedName(value = "tags")
    public List<Tag> tags;
    // 用户性别
    @SerializedName(value = "gender")
    public int gender;
    public String getFamilyNum() {
        return familyNum;
    }

    public void setFamilyNum(String familyNum) {
        this.familyNum = familyNum;
    }
    // 家庭人员数量
    @SerializedName(value = "familyNum")
    public String familyNum;
    public String getHomeNum() {
        return homeNum;
    }

    public void setHomeNum(String homeNum) {
        this.homeNum = homeNum;
    }
    // 居住面积
    @SerializedName(value = "homeNum")
    public String homeNum;
    // 用户类型
    @SerializedName(value = "userType")
    public String userType;
    // 手机号码
    @SerializedName(value = "mobile")
    public String mobile;
    // 用户编号
    public String no;
    // 微信unionId
    @SerializedName(value = "unionId")
    public String unionId;
    // 地址省市区
    @SerializedName(value = "address")
    public String[] address;
    public String slogan;


    public void setAddress(String[] address) {
        this.address = address;
    }
    /**
     * A String array here, while getIdentityTagStr offers the same tags as one comma-joined
     * string.
     */
    @SerializedName(value = "identityTags")
    public String[] identityTags;


    // 家居类型
    @SerializedName(value = "homeType")
    public String homeType;
    // 职业
    public String professions;
    // 兴趣
    @SerializedName(value = "interest")
    public String interest;
    @SerializedName(value = "token")
    public String token;
    // 标签
    public String lable;
    //  用户中心 背景图
    @SerializedName(value = "bgImg")
    public String bgImg;
    public int totalCount;
    @SerializedName(value = "decorationStage")
    public String decorationStage;

    public String getHomeType() {
        return homeType;
    }

    public void setHomeType(String homeType) {
        this.homeType = homeType;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }


    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }


    public String[] getIdentityTags() {
        return identityTags;
    }

    public void setIdentityTags(String[] identityTags) {
        this.identityTags = identityTags;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String[] getAddress() {
        return address;
    }

    public String getToken() {
        return token;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getProfessions() {
        return professions;
    }

    public void setProfessions(String professions) {
        this.professions = professions;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    /**
     * Compares ids only; instanceof lets a subclass instance equal a User with the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof User) {
            User otherUser = (User) o;
            return otherUser.id == this.id;
        } else {
            return false;
        }
    }

    /**
     * Folds the 64-bit id into 32 bits by XORing its high and low halves. Example: id 5 hashes to
     * 5, while id 4294967297 (high half 1, low half 1) hashes to 0. Only id is read, which keeps
     * it consistent with equals.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }


    public String getAvatarUrl() {
        return avatarUrl;
    }


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getGender() {
        return gender;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }


    /**
     * Object.clone copies field values, so the clone shares the tags list and the address and
     * identityTags arrays with this object; changing their contents through one shows in the
     * other. Because the class implements Cloneable, super.clone does not throw here.
     */
    @Override
    public User clone() throws CloneNotSupportedException {
        return (User) super.clone();
    }

    /**
     * 转换为只含核心字段的 NestUser
     */
    public NestUser convertNestUser() {
        // Copies nickName, id, userType and avatarUrl; other profile fields such as tags, gender
        // or token stay behind, and each call returns a new object.
        NestUser nestUser = new NestUser();
        nestUser.setNickName(this.getNickName());
        nestUser.setId(this.getId());
        nestUser.setUserType(this.getUserType());
        nestUser.setAvatarUrl(this.getAvatarUrl());
        return nestUser;
    }

    /**
     * Stores the list itself, so later edits to it change what getSelectedTags reports.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public List<Tag> getTags() {
        return tags;
    }


    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }


    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    public void setAddFlowerCounts(int addFlowerCounts) {
        this.addFlowerCounts = addFlowerCounts;
    }

    public int getAddFlowerCounts() {
        return addFlowerCounts;
    }

    public int getWechatBinded() {
        return wechatBinded;
    }

    public void setWechatBinded(int wechatBinded) {
        this.wechatBinded = wechatBinded;
    }

    /**
     * Builds a new HashSet on each call from the values of tags whose checked flag is true; null
     * tags gives an empty set and repeated values collapse. Example: tags (true,"a"), (false,"b"),
     * (true,"a") yield {"a"}.
     */
    public Set<String> getSelectedTags() {
        Set<String> stringSet = new HashSet<>();
        if (tags != null) {
            for (Tag tag : tags) {
                if (tag.checked) {
                    stringSet.add(tag.value);
                }
            }
        }
        return stringSet;
    }

    public String getDecorationStage() {
        return decorationStage;
    }

    public void setDecorationStage(String decorationStage) {
        this.decorationStage = decorationStage;
    }
}
