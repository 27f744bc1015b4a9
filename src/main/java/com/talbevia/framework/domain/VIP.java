/*
 * Gson-mapped profile card with one getter and setter per field and no other logic. Several keys
 * that also appear in User use different types here: identityTags is a single String rather than
 * an array, and profession is an int, while User keeps professions as a String.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

public class VIP {
    @SerializedName(value = "id")
    public long id;
    @SerializedName(value = "userId")
    public long userId;
    /**
     * The JSON key is spelled discription, and the getter and setter follow that spelling; the
     * Java field can be renamed only while this annotation keeps the key.
     */
    @SerializedName(value = "discription")
    public String discription;
    @SerializedName(value = "summary")
    public String summary;
    @SerializedName(value = "label")
    public String label;
    @SerializedName(value = "title")
    public String title;
    /**
     * 作品
     */
    @SerializedName(value = "production")
    public String production;
    @SerializedName(value = "avatarUrl")
    public String avatarUrl;
    /**
     * An int code; this class maps it to no name.
     */
    @SerializedName(value = "profession")
    public int profession;
    @SerializedName(value = "gender")
    public int gender;
    @SerializedName(value = "userName")
    public String userName;
    /**
     * isWatched and isActivity are ints, not booleans, so callers compare them against numeric
     * values.
     */
    @SerializedName(value = "isWatched")
    public int isWatched;
    @SerializedName(value = "userMedal")
    public String userMedal;
    /**
     * One String, unlike the String array User holds under the same identityTags key, so a JSON
     * array for this key fits User but fails for this field under Gson.
     */
    @SerializedName(value = "identityTags")
    public String identityTags;
    public String userType;
    public int isActivity;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public String getUserMedal() {
        return userMedal;
    }

    public void setUserMedal(String userMedal) {
        this.userMedal = userMedal;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIsWatched() {
        return isWatched;
    }

    public void setIsWatched(int isWatched) {
        this.isWatched = isWatched;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getProfession() {
        return profession;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProduction() {
        return production;
    }

    public void setProduction(String production) {
        this.production = production;
    }

    public String getIdentityTags() {
        return identityTags;
    }

    public void setIdentityTags(String identityTags) {
        this.identityTags = identityTags;
    }
}
