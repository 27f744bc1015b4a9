/*
 * Holds one recommended feed entry, which may be a question, an experience post or a dynamic post,
 * told apart by the type code. getAttachments parses the attachments JSON text into a list of URLs
 * once and caches it in tmpAttachmentList. The overrides expose productId as the id and read the
 * user type from the nested userInfo when it is present.
 */
package com.talbevia.framework.domain;

import android.text.TextUtils;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 动态、答疑、经验
 */
public class RecommendFeed implements ILoggerContent {
    // 返回的参数
    /**
     * 类型 1:问答,10:经验,其他:动态
     */
    public int type;
    /**
     * 实际ID
     */
    public long productId;
    /**
     * 主题名称
     */
    public String title;
    /**
     * 内容
     */
    public String content;
    /**
     * 创建时间
     */
    public String createDate;
    /**
     * 是否加精
     */
    public int isBest;
    /**
     * 标记
     */
    public int mark;
    /**
     * 内容类型
     */
    public int contentType;
    /**
     * 作者用户
     */
    public NestUser userInfo;
    /**
     * 视频URL
     */
    public String videoUrl;
    /**
     * 附件 JSON 字符串
     */
    public String attachments;
    /**
     * attachments 数据
     */
    public List<String> tmpAttachmentList;
    /**
     * 回答时间
     */
    public String answerDate;
    /**
     * 鲜花数
     */
    public int flowerCount;
    /**
     * 用户ID
     */
    public long userId;

    /**
     * Returns the cached list if an earlier parse succeeded; an empty or null attachments string
     * returns null without caching anything.
     */
    public List<String> getAttachments() {
        if (tmpAttachmentList != null) {
            return tmpAttachmentList;
        }

        try {
            if (TextUtils.isEmpty(attachments)) {
                return null;
            }

            // Each element must be a JSON object; its url value is kept and empty ones are
            // skipped. Example: [{"url":"a"},{"url":""}] gives ["a"].
            JSONArray tmpJSONArray = new JSONArray(attachments);
            List<String> list = new ArrayList<>(tmpJSONArray.length());

            for (int i = 0; i < tmpJSONArray.length(); i++) {
                String url = tmpJSONArray.getJSONObject(i).optString("url");
                if (!TextUtils.isEmpty(url)) {
                    list.add(url);
                }
            }
            tmpAttachmentList = list;
        } catch (JSONException e) {
            Logger.log("business-framework", e);
        }
        return tmpAttachmentList;
    }

    @Override
    public String getContentTypeStr() {
        // Type 1 maps to the question label, 10 to the experience label, and every other code to
        // the dynamic label.
        return type == 1 ? "问答" : (type == 10 ? "经验" : "动态");
    }

    @Override
    public String getCreateDate() {
        return createDate;
    }

    @Override
    public long getId() {
        return productId;
    }

    @Override
    public int getIsBest() {
        return isBest;
    }

    @Override
    public String getThemeName() {
        return "";
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public String getUserType() {
        return null != userInfo ? userInfo.getUserType() : "";
    }

    @Override
    public boolean isLogEvent() {
        return false;
    }
}
