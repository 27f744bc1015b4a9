// Stand-in for the old Weibo share SDK's WeiboMessage (com.sina.weibo.sdk.api): one item to share.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
