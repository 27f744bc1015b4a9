/*
 * Holds one question category read by Gson from JSON, with its own id, parent id and child id list
 * kept as given.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

public class QuestionCategory {

    @SerializedName("className")
    public String className;

    @SerializedName("classType")
    public int classType;

    @SerializedName("id")
    public int id;

    /**
     * parentId is 0 when the key is missing from the JSON.
     */
    @SerializedName("parentId")
    public int parentId;

    /**
     * Child ids arrive as one String and are never split in this class.
     */
    @SerializedName("sonClassIds")
    public String sonClassIds;

    /**
     * sortId and sortOrder are Strings, so compared as text "10" sorts before "9". Numeric
     * ordering needs a parse first, and Integer.parseInt throws NumberFormatException on null or
     * non-digit input.
     */
    @SerializedName("sortId")
    public String sortId;

    @SerializedName("sortOrder")
    public String sortOrder;

    public String getClassName() {
        return className;
    }

    public int getClassType() {
        return classType;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getSonClassIds() {
        return sonClassIds;
    }

    public String getSortId() {
        return sortId;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSonClassIds(String sonClassIds) {
        this.sonClassIds = sonClassIds;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
