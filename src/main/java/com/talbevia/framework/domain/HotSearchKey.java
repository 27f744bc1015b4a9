/*
 * Holds search settings mapped by Gson from snake_case JSON keys: a comma-joined keyword string
 * and two hint texts.
 */
package com.talbevia.framework.domain;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.util2.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HotSearchKey implements Serializable {
    @SerializedName("hot_search_keywords")
    public String hotKeys;

    @SerializedName("hot_search_placeholder")
    public String searchBarHint;

    @SerializedName("hot_top_keyword")
    public String searchEditHint;

    /**
     * Splits hotKeys with StringUtil.split on a comma and wraps the pieces in a fresh ArrayList,
     * so callers can add or remove items without touching the field; an empty or null string, or a
     * null split result, gives an empty list, never null.
     */
    public List<String> getHotKeys() {
        if (!TextUtils.isEmpty(hotKeys)) {
            String[] keys = StringUtil.split(hotKeys, ",");
            if (keys != null)
                return new ArrayList<>(Arrays.asList(keys));
        }
        return new ArrayList<>(1);
    }

    public String getSearchBarHint() {
        return searchBarHint;
    }

    public String getSearchEditHint() {
        return searchEditHint;
    }

    public void setHotKeys(String hotKeys) {
        this.hotKeys = hotKeys;
    }

    public void setSearchBarHint(String searchBarHint) {
        this.searchBarHint = searchBarHint;
    }

    public void setSearchEditHint(String searchEditHint) {
        this.searchEditHint = searchEditHint;
    }
}
