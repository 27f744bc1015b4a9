/*
 * Gson-mapped pair of a tag value and its checked flag; User.getSelectedTags collects the values
 * whose flag is true.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tag implements Serializable{
    @SerializedName(value = "checked")
    public  boolean checked;
    @SerializedName(value = "value")
    public  String value;

    public Tag(boolean checked, String value) {
        this.checked = checked;
        this.value = value;
    }
}
