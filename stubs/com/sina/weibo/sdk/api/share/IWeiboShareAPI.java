// Stand-in for the old Weibo share SDK's IWeiboShareAPI (com.sina.weibo.sdk.api.share). The app holds
// the API under this type and calls it through the implementation class WeiboShareAPIImpl.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
}
