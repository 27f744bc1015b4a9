// Stand-in for the old Weibo share SDK's com.sina.weibo.sdk.api.TextObject: g = text.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    /** text */
    public String g;
}
