/*
 * Gson model of a home feed response holding six lists: three of Article, two of VIP and one of
 * ActivityInfo, each bound to the JSON key in its annotation.
 */
package com.talbevia.find.common.domain;

import com.talbevia.framework.domain.ActivityInfo;
import com.talbevia.framework.domain.Article;
import com.talbevia.framework.domain.VIP;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainModel {

    /**
     * A key missing from the JSON leaves its list null, so readers must check for null before
     * iterating.
     */
    @SerializedName("shortVideos")
    public List<Article> shortVideos;

    @SerializedName("vipUser")
    public List<VIP> vipUser;

    @SerializedName("articles")
    public List<Article> articles;

    @SerializedName("activities")
    public List<ActivityInfo> activities;

    @SerializedName("longVideos")
    public List<Article> longVideos;

    @SerializedName("proUser")
    public List<VIP> proUser;
}
