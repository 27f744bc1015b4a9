/*
 * Holds the local broadcast action and extra key that carry a WeChat authorization result, plus
 * more action names for denial, share outcome and cancellation.
 */
package com.talbevia.find.wxapi;

public class WeixinConstants {
    /**
     * WXEntryActivity sends every result under this one action; only a successful authorization
     * adds the code extra.
     */
    public static final String ACTION_GET_CODE_SUSCCESS = "com.talbevia.find.wx.code_success";//用来标识微信返回来的code码

    public static final String PARAM_WX_CODE = "param_wx_code";//微信返回的code码

    public static final String ACTION_AUTH_DENIED = "com.talbevia.find.wx.code.denied";//微信免登认证拒绝

    public static final String ACTION_SHARE_WEIXIN_SUCCESS = "com.talbevia.find.wx.code.share_success";
    public static final String ACTION_SHARE_WEIXIN_FAIL = "com.talbevia.find.wx.code.share_fail";
    public static final String ACTION_WEIXIN_CANCEL = "com.talbevia.find.wx.code.cancel";
}
