// Stand-in for the old Weibo share SDK's com.sina.weibo.sdk.api.WebpageObject: g = defaultText.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    /** defaultText */
    public String g;
}
