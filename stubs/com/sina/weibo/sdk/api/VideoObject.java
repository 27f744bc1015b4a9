// Stand-in for the old Weibo share SDK's com.sina.weibo.sdk.api.VideoObject (the base members only).
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
}
