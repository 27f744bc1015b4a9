/*
 * Describes one article label read by Gson, with labelType checked against two codes to classify
 * it.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleLabel implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("labelName")
    public String labelName;

    @SerializedName("labelStatus")
    public int labelStatus;

    @SerializedName("labelType")
    public String labelType;

    @SerializedName("pid")
    public int pid;

    @SerializedName("sortOrder")
    public int sortOrder;

    public int getId() {
        return id;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getLabelStatus() {
        return labelStatus;
    }

    public String getLabelType() {
        return labelType;
    }

    public int getPid() {
        return pid;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Compares case-insensitively with the constant first, so a null labelType returns false
     * instead of throwing, and "v2" and "V2" both match.
     */
    public boolean isLongVideo() {
        return "V2".equalsIgnoreCase(labelType);
    }

    /**
     * Runs the same test for "V1". Since labelType holds one value, at most one of isVod and
     * isLongVideo is true, and any other code such as "V3" makes both false.
     */
    public boolean isVod() {
        return "V1".equalsIgnoreCase(labelType);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLabelStatus(int labelStatus) {
        this.labelStatus = labelStatus;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
