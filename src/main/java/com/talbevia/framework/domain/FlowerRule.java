/*
 * Carries one rule entry as Gson maps it from JSON: display texts (name, buttonName,
 * descriptionStr), a numeric code, clickType and addOrSubtract values, a params string and
 * flowerNum. The getters and setters only read and write the fields, with no checks.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

public class FlowerRule {


    /**
     * Kept as a String, not a number, so callers must parse it before doing arithmetic.
     */
    @SerializedName("flowerNum")
    public String flowerNum;


    @SerializedName("buttonName")
    public String buttonName;

    @SerializedName("name")
    public String name;

    @SerializedName("code")
    public int code;

    @SerializedName("clickType")
    public int clickType;

    @SerializedName("descriptionStr")
    public String descriptionStr;

    /**
     * An int taken as is from the JSON; this class attaches no meaning to its values.
     */
    @SerializedName("addOrSubtract")
    public int addOrSubtract;

    /**
     * Raw string, passed through unparsed.
     */
    @SerializedName("params")
    public String params;

    public String getFlowerNum() {
        return flowerNum;
    }

    public void setFlowerNum(String flowerNum) {
        this.flowerNum = flowerNum;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getDescriptionStr() {
        return descriptionStr;
    }

    public void setDescriptionStr(String descriptionStr) {
        this.descriptionStr = descriptionStr;
    }

    public int getAddOrSubtract() {
        return addOrSubtract;
    }

    public void setAddOrSubtract(int addOrSubtract) {
        this.addOrSubtract = addOrSubtract;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
