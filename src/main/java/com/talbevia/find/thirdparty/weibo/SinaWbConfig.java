/*
 * Constants for the Weibo integration: the broadcast actions WbShareActivity sends for each share
 * result, plus the app id, redirect URL and permission scope given to the SDK.
 */
package com.talbevia.find.thirdparty.weibo;

public class SinaWbConfig {

    public static final String ACTION_SHARE_CANCEL = "com.talbevia.find.wb.share_cancel";
    public static final String ACTION_SHARE_FAILED = "com.talbevia.find.wb.share_failed";
    public static final String ACTION_SHARE_SUSCCESS = "com.talbevia.find.wb.share_success";
    public static final String APP_ID = "YOUR_WEIBO_APP_ID";
    public static final String REDIRECT_URL = "http://www.sina.com";
    /**
     * Comma-separated permissions passed into AuthInfo when WeiboShareAction sends a request with
     * authorization.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,invitation_write,follow_app_official_microblog";

}
