// Stand-in for the old Weibo share SDK's WeiboMultiMessage (com.sina.weibo.sdk.api): a text, an image
// and one other media object (web page, music, video or voice).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
