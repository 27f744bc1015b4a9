// Stand-in for the old Weibo share SDK's com.sina.weibo.sdk.api.MusicObject (the base members only).
package com.sina.weibo.sdk.api;

public class MusicObject extends BaseMediaObject {
}
