/*
 * Ad entry with image, click parameters, time window and title, plus conversion to and from JSON
 * strings.
 */
package com.talbevia.framework.domain;

import app.util.GsonHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class AD {
	public String imageUrl;
	public String params;
	public int clickType;
	public int attachmentsType;

	public AD() {};
	
	// Json Serialize & DeSerialize Fuction
	public static String toJson(AD ad) {
		// Builds JSON by hand from only imageUrl, params, clickType and attachmentsType; a
		// JSONException yields an empty string.
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("imageUrl", ad.imageUrl);
			jobj.put("params", ad.params);
			jobj.put("clickType", ad.clickType);
			jobj.put("attachmentsType", ad.attachmentsType);
			
			return jobj.toString();
		} catch (JSONException e) {
		}
		
		return "";
	}

	public static AD fromJson(String json) {
		// Parses through the shared Gson instance, so every field is read; any exception gives
		// null.
		try {
			AD ad = GsonHolder.getGson().fromJson(json, AD.class);
			return ad;
		} catch (Exception e) {
		}
		return null;
	}
	// End Json Serialize & DeSerialize
	public String startTime;
	
	public String endTime;
	
	public String title;

}
