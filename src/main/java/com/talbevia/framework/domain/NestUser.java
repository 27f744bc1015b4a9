/*
 * Describes a user nested inside other records such as Moment. It is read by Gson and is also
 * Serializable, which a serialized Moment needs because it holds a NestUser. Annotated fields take
 * their JSON keys, and Gson still binds the unannotated counters, slogan, professions and list
 * fields under their own names. Identity is the id alone, so two copies of one user with different
 * counts compare equal.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NestUser implements Serializable {
    @SerializedName("id")
    public long id;
    @SerializedName("avatarUrl")
    public String avatarUrl;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("gender")
    public String gender;
    /**
     * Moment.getUserType returns this value, or an empty string when the moment has no user.
     */
    @SerializedName("userType")
    public String userType;
    @SerializedName("invitBy")
    public long invitBy;
    @SerializedName("identityTags")
    public String identityTags;
    @SerializedName("invitVersion")
    public int invitVersion;
    @SerializedName("invitTime")
    public String invitTime;
    /**
     * These counters carry no annotation and default to 0 when the JSON omits them.
     */
    public int fansCount;
    public int totalCount;
    public int acceptedCount;
    /**
     * Kept as a preformatted string rather than a number, so nothing here computes it from
     * acceptedCount and totalCount.
     */
    public String acceptedRate;
    public int isLike;
    // 回答数
    public int answerCount;
    public String professionName;

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    //个性签名
    public String slogan;

    public String getProfessions() {
        return professions;
    }

    public void setProfessions(String professions) {
        this.professions = professions;
    }

    /**
     * Kept apart from professionName with its own accessors; neither field is derived from the
     * other.
     */
    public String professions;


    public List<ProAnswer> getProAnswerDtos() {
        return proAnswerDtos;
    }

    public void setProAnswerDtos(List<ProAnswer> proAnswerDtos) {
        this.proAnswerDtos = proAnswerDtos;
    }

    /**
     * Each ProAnswer is Serializable too, which Java serialization of this class needs for the
     * list contents.
     */
    public List<ProAnswer> proAnswerDtos;


    public int getWatched() {
        return watched;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }

    public int watched;

    /**
     * Its annotation names the same key as the field, so Gson binds it just like the unannotated
     * fields around it.
     */
    @SerializedName("addFlowerCounts")
    public int addFlowerCounts;

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getAddFlowerCounts() {
        return addFlowerCounts;
    }

    public void setAddFlowerCounts(int addFlowerCounts) {
        this.addFlowerCounts = addFlowerCounts;
    }

    /**
     * Compares ids only and accepts any NestUser subclass through instanceof; hashCode below must
     * keep reading only id to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof NestUser && ((NestUser) o).id == this.id;
    }

    /**
     * Same fold as Long.hashCode: id 4294967301 gives 5 ^ 1 = 4.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public int getAcceptedCount() {
        return acceptedCount;
    }

    public String getAcceptedRate() {
        return acceptedRate;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getFansCount() {
        return fansCount;
    }

    public String getGender() {
        return gender;
    }

    public long getId() {
        return id;
    }

    public String getIdentityTags() {
        return identityTags;
    }

    public long getInvitBy() {
        return invitBy;
    }

    public String getInvitTime() {
        return invitTime;
    }

    public int getInvitVersion() {
        return invitVersion;
    }

    public int getIsLike() {
        return isLike;
    }

    public String getNickName() {
        return nickName;
    }

    public int getTotalCount() {
        return totalCount;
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

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdentityTags(String identityTags) {
        this.identityTags = identityTags;
    }

    public void setInvitBy(long invitBy) {
        this.invitBy = invitBy;
    }

    public void setInvitTime(String invitTime) {
        this.invitTime = invitTime;
    }

    public void setInvitVersion(int invitVersion) {
        this.invitVersion = invitVersion;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

}
