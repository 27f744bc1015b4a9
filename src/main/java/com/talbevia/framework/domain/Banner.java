/*
 * Banner entry read from JSON through the @SerializedName keys, with placement, client, click
 * type, title, subtitle, params, page, image URL, enabled flag and background colour, plus plain
 * getters and setters. It is Serializable, so instances can be passed through Java serialization
 * as a whole.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Serializable {
	/**
	 * Int codes declared for banner placements; this class never compares them with type itself,
	 * so callers decide where they apply. Each value is distinct.
	 */
	public static final int TYPE_HOME = 1;
	public static final int TYPE_QUESTION_HOME_MENU = 3;

	public static final int TYPE_HOME_MENU = 10;
	public static final int TYPE_ANSWER_DETAIL = 8;
    public static final int TYPE_ARTICLE_DETAIL = 5;

    public static final int TYPE_QUESTION_HOME_MIDDLE = 2;

	public static final int TYPE_V_HOME = 6;
	public static final int TYPE_ARTICLE_HOME = 7;
	public static final int TYPE_VIDEO_HOME = 9;
	
	public static final int TYPE_SUBJECT_LIST = 15;
	
	/**
	 * Declared among the placement codes with the value 4, which no TYPE_ constant uses.
	 */
	public static final int APP_OPEN = 4;
	
	@SerializedName("id")
	public long id;
	
	@SerializedName("client")
	public int client;
	
	@SerializedName("type")
	public int type;
	
	@SerializedName("clickType")
	public int clickType;
	
	@SerializedName("title")
	public String title;
	
	@SerializedName("params")
	public String params;
	
	@SerializedName("page")
	public String page;
	
	@SerializedName("imageUrl")
	public String imageUrl;
	
	/**
	 * Kept as a raw int; no method here turns it into a boolean.
	 */
	@SerializedName("enabled")
	public int enabled;
	
	/**
	 * Kept as the raw string from JSON; nothing here parses it into a colour.
	 */
	@SerializedName("backgroundColor")
	public String backgroundColor;
	
	@SerializedName("subTitle")
	public String subTitle;
	

	public long getId() {
		return id;
	}

	/**
	 * Takes an int and widens it into the long id.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getClient() {
		return client;
	}

	public void setClient(int client) {
		this.client = client;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getClickType() {
		return clickType;
	}

	public void setClickType(int clickType) {
		this.clickType = clickType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	
}
