/*
 * Describes one push notification as Gson-mapped public fields with plain accessors and no logic.
 * Display text comes from title, message and pushContent, while clickType, page and pageParams are
 * kept as raw values for the code that handles a tap, and isSend is an int code. Unlike the other
 * fields, avatarUrl carries no @SerializedName.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

/**
 * 推送通知信息
 */
@SuppressWarnings("unused")
public class SNotification {

    /**
     * id
     */
    @SerializedName("id")
    public long id;

    /**
     * title
     */
    @SerializedName("title")
    public String title;

    /**
     * message
     */
    @SerializedName("message")
    public String message;

    /**
     * 点击类型
     */
    @SerializedName("clickType")
    public int clickType;

    /**
     * 跳转页面
     */
    @SerializedName("page")
    public String page;

    /**
     * 页面参数
     */
    @SerializedName("pageParams")
    public String pageParams;

    /**
     * 推送时间
     */
    @SerializedName("createTime")
    public String createTime;

    /**
     * 是否已发送
     */
    @SerializedName("isSend")
    public int isSend;

    /**
     * 备注
     */
    @SerializedName("remark")
    public String remark;

    /**
     * pushContent
     */
    @SerializedName("pushContent")
    public String pushContent;

    /**
     * 头像
     */
    public String avatarUrl;

    /**
     * An explicit no-argument constructor lets the object be created empty, with every field at
     * its default of 0 or null until set.
     */
    public SNotification() {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                   getter setter
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public String getAvatarUrl() {
        // Accessors below read and write the public fields directly; none of them check, convert
        // or default a value.
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getClickType() {
        // clickType is returned as its raw int code; no mapping to an action is done here.
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsSend() {
        // isSend stays an int code rather than a boolean.
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageParams() {
        // Returns pageParams as the stored string; it is not parsed here.
        return pageParams;
    }

    public void setPageParams(String pageParams) {
        this.pageParams = pageParams;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
