// Stand-in for the old Weibo share SDK's com.sina.weibo.sdk.api.TextObject: its text.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
