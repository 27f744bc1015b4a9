// Stand-in for the old Weibo share SDK's BaseRequest (com.sina.weibo.sdk.api.share).
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    /** The request's id, handed back in its response. */
    public String transaction;
}
