/*
 * Wraps text, images or webpages in Weibo SDK message objects and sends them through the shared
 * IWeiboShareAPI, reporting results to an IShareCallback. The constructor keeps the activity and
 * callback and registers the app; the share methods build objects and call sendMessage, which
 * picks a multi-message or single-message request from mShareType and, in client mode, the
 * installed Weibo's API level. In the default SHARE_ALL_IN_ONE mode the request carries the stored
 * access token and a listener that saves any new token through AccessTokenKeeper. onResponse
 * forwards result codes to the callback.
 */
package com.talbevia.find.thirdparty.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.DensityUtils;

import com.talbevia.find.thirdparty.ShareAction;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareAPIImpl;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import app.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

/** 新浪微博分享 */
public class WeiboShareAction extends ShareAction implements IWeiboHandler.Response {

    /**
     * Same instance as the one WbShareActivity uses, taken from WbShareAPIHolder; every SDK call
     * casts it to WeiboShareAPIImpl.
     */
    public IWeiboShareAPI mShareAPI;
    public static final String TAG = WeiboShareAction.class.getSimpleName();

    /**
     * Thumbnail edge in pixels: webpage thumbnails are scaled to 150x150, and getThumb decodes
     * oversized files at this size.
     */
    public static final int THUMB_SIZE=150;

    public Activity mActivity; //传递进来的 activity

    // 分享方式：1 仅客户端分享，2 带授权信息的分享
    public static final int SHARE_CLIENT = 1;
    public static final int SHARE_ALL_IN_ONE = 2;
    /** 默认分享方式 */
    public int mShareType = SHARE_ALL_IN_ONE;
    /**
     * May be null; every use in this class checks for null first.
     */
    public IShareCallback mShareCallback;

    public WeiboShareAction(Activity activity, IShareCallback shareCallback) {
        Logger.info(TAG, "SinaWbShare");
        // With a null activity the constructor returns here, leaving the activity, callback and
        // API all null.
        if (activity == null) {
            return;
        }
        this.mActivity = activity;
        this.mShareCallback = shareCallback;
        // registerApp() runs on the shared instance every time a share action is constructed.
        mShareAPI = WbShareAPIHolder.getInstance().getWeiboShareAPI(activity);
        ((WeiboShareAPIImpl) mShareAPI).registerApp();
    }



    /**
     * Drops the references to the activity and callback; the shared API stays cached in
     * WbShareAPIHolder.
     */
    public void release() {
        mActivity = null;
        mActivity = null;
        mShareCallback = null;
    }


    /**
     * Reports true in SHARE_ALL_IN_ONE mode without querying the SDK; any other type asks whether
     * the installed Weibo supports the share API.
     */
    public boolean canShare() {
        if(SHARE_ALL_IN_ONE == mShareType){
            return true;
        }else {
            return ((WeiboShareAPIImpl) mShareAPI).isWeiboAppSupportAPI();
        }
    }

    /**
     * Follows the same rule as canShare: true in SHARE_ALL_IN_ONE mode, otherwise the SDK's
     * installed-client check.
     */
    public boolean isThirdAppInstalled() {
        if(SHARE_ALL_IN_ONE == mShareType){
            return true;
        }else {
            return ((WeiboShareAPIImpl) mShareAPI).isWeiboAppInstalled();
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * 客户端方式下，微博支持的 API 版本 >= 10351 时同时分享多条消息，否则只分享一条消息。
     *
     * @param textObject 分享的文本对象
     * @param imageObject 分享的图片对象
     * @param webpageObject 分享的网页对象
     * @param musicObject 分享的音乐对象
     * @param videoSourceObject 分享的视频对象
     * @param voiceSourceObject 分享的声音对象
     */
    private void sendMessage(TextObject textObject, ImageObject imageObject, WebpageObject webpageObject,
                             MusicObject musicObject, VideoObject videoSourceObject, VoiceObject voiceSourceObject) {
        Logger.info(TAG, "sendMessage mShareType:"+mShareType);
        // In client mode nothing is sent, and no callback fires, when isWeiboAppSupportAPI() is
        // false. Share types other than 1 and 2 send nothing at all.
        if (mShareType == SHARE_CLIENT) {
            if (((WeiboShareAPIImpl) mShareAPI).isWeiboAppSupportAPI()) {
                int supportApi = ((WeiboShareAPIImpl) mShareAPI).getWeiboAppSupportAPI();
                // Example: a client reporting 10350 goes to sendSingleMessage and sends one
                // object; 10351 or higher sends text, image and media together.
                if (supportApi >= 10351) {
                    sendMultiMessage(textObject, imageObject, webpageObject, musicObject, videoSourceObject, voiceSourceObject);
                } else {
                    sendSingleMessage(textObject, imageObject, webpageObject, musicObject, videoSourceObject, voiceSourceObject);
                }
            }
        } else if (mShareType == SHARE_ALL_IN_ONE) {
            sendMultiMessage(textObject, imageObject, webpageObject, musicObject, videoSourceObject, voiceSourceObject);
        }
    }

    /** 同时分享多条消息：文字、图片以及其它媒体资源（网页、音乐、视频、声音中的一种）。 */
    private void sendMultiMessage(TextObject textObject, ImageObject imageObject, WebpageObject webpageObject, MusicObject musicObject, VideoObject videoSourceObject, VoiceObject voiceSourceObject) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (textObject != null) {
            weiboMessage.textObject = textObject;
        }

        if (imageObject != null) {
            weiboMessage.imageObject = imageObject;
        }

        // 用户可以分享其它媒体资源（网页、音乐、视频、声音中的一种）
        if(webpageObject != null){
            weiboMessage.mediaObject = webpageObject;
        }
        // Only one media slot exists, so later non-null objects overwrite earlier ones: voice wins
        // over video, then music, then webpage.
        if(musicObject != null){
            weiboMessage.mediaObject = musicObject;
        }
        if(videoSourceObject != null){
            weiboMessage.mediaObject = videoSourceObject;
        }
        if(voiceSourceObject != null){
            weiboMessage.mediaObject = voiceSourceObject;
        }
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        if(mShareType == SHARE_CLIENT){
            Logger.info(TAG, "sendMultiMessage SHARE_CLIENT mShareAPI.sendRequest");
            // 3. 发送请求消息到微博，唤起微博分享界面
            ((WeiboShareAPIImpl) mShareAPI).sendRequest(mActivity, request);
        }else if(mShareType == SHARE_ALL_IN_ONE){
            Logger.info(TAG, "sendMultiMessage SHARE_ALL_IN_ONE");
            // 带授权信息发送请求，授权完成后保存新的 Access Token
            AuthInfo authInfo = new AuthInfo(mActivity, SinaWbConfig.APP_ID, SinaWbConfig.REDIRECT_URL, SinaWbConfig.SCOPE);
            // The listener uses this application context rather than mActivity, so saving a token
            // still works after release has nulled mActivity.
            final android.content.Context appContext = mActivity.getApplicationContext();
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(appContext);
            // readAccessToken returns null only for a null context, so the token is normally
            // whatever was last stored, empty if none.
            String token = "";
            if(accessToken != null){
                token = accessToken.getToken();
            }
            WeiboAuthListener listener = new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle bundle) {
                    Oauth2AccessToken newToken;
                    if (bundle != null) {
                        // Each field is read with an empty-string default, so missing bundle keys
                        // become empty values rather than null.
                        newToken = new Oauth2AccessToken();
                        newToken.setUid(Oauth2AccessToken.getString(bundle, "uid", ""));
                        newToken.setToken(Oauth2AccessToken.getString(bundle, "access_token", ""));
                        String expiresIn = Oauth2AccessToken.getString(bundle, "expires_in", "");
                        // Example: expires_in "3600" at time T gives an expiry of T + 3,600,000
                        // ms; empty or "0" leaves the expiry unset, and non-numeric text makes
                        // parseLong throw.
                        if (!TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0")) {
                            // 有效期以秒为单位，换算为过期时间点
                            newToken.setExpiresTime(Long.parseLong(expiresIn) * 1000L + System.currentTimeMillis());
                        }
                        newToken.setRefreshToken(Oauth2AccessToken.getString(bundle, "refresh_token", ""));
                        // The phone number is set on the token, but writeAccessToken does not
                        // store it.
                        newToken.setPhoneNum(Oauth2AccessToken.getString(bundle, "phone_num", ""));
                    } else {
                        // A null token makes writeAccessToken return without touching stored
                        // values.
                        newToken = null;
                    }
                    AccessTokenKeeper.writeAccessToken(appContext, newToken);
                    Logger.info(TAG, "sendMultiMessage onComplete");
                }

                @Override
                public void onWeiboException(WeiboException exception) {
                    // A failed authorization is reported as a failed share with an empty message;
                    // onComplete only stores the token and reports no share result.
                    Logger.info(TAG, "sendMultiMessage onWeiboException:"+exception.getMessage());
                    if(mShareCallback != null){
                        mShareCallback.shareFailed("");
                    }
                }
            };

            ((WeiboShareAPIImpl) mShareAPI).sendRequest(mActivity, request, authInfo, token, listener);
        }
    }

    /** 发送单条消息到微博 */
    private void sendSingleMessage(TextObject textObject, ImageObject imageObject, WebpageObject webpageObject,
                                   MusicObject musicObject, VideoObject videoObject, VoiceObject voiceObject) {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        // WeiboMessage has a single media slot, so only the last non-null argument is sent: voice
        // wins over video, music, webpage, image and text, in that order.
        if (textObject != null) {
            weiboMessage.mediaObject = textObject;
        }
        if (imageObject != null) {
            weiboMessage.mediaObject = imageObject;
        }
        // 2. 初始化网页的分享消息
        if(webpageObject != null){
            weiboMessage.mediaObject = webpageObject;
        }
        // 3. 初始化音乐的分享消息
        if(musicObject != null){
            weiboMessage.mediaObject = musicObject;
        }
        // 4. 初始化视频的分享消息
        if(videoObject != null){
            weiboMessage.mediaObject = videoObject;
        }
        // 5. 初始化声音的分享消息
        if(voiceObject != null){
            weiboMessage.mediaObject = voiceObject;
        }
        // 6. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 7. 发送请求消息到微博，唤起微博分享界面
        ((WeiboShareAPIImpl) mShareAPI).sendRequest(mActivity, request);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // A null response and codes other than 0, 1 and 2 produce no callback.
        if (baseResp != null) {
            // 0 成功，1 取消，2 失败
            switch (baseResp.errCode) {
                case 0:
                    if(mShareCallback != null){
                        mShareCallback.shareSuccess();
                    }
                    break;
                case 1:
                    if(mShareCallback != null){
                        mShareCallback.shareCancel();
                    }
                    break;
                case 2:
                    if(mShareCallback != null){
                        mShareCallback.shareFailed("");
                    }
                    break;
            }
        }
    }

    @Override
    public void shareText(String text, ShareType shareType){
        super.shareText(text, shareType);
        Logger.info(TAG, "shareText");
        // Empty or null text gives a null TextObject, so the request is sent with no text.
        sendMessage(getTextObj(text), null, null, null, null, null);
    }

    @Override
    public void shareImage(File image, String text, ShareType shareType){
        super.shareImage(image, text, shareType);
        Logger.info(TAG, "shareImage");
        try{
            // The full decoded file is the image and getThumb supplies a size-limited thumbnail;
            // errors are only printed, so no failure callback fires here, unlike shareWebpage.
            sendMessage(getTextObj(text), getImageObj(BitmapFactory.decodeFile(image.getAbsolutePath()), getThumb(image, false)), null, null, null, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void shareWebpage(String url, String title, String description, String imgUrl, String text, Bitmap bitmap, String thumbPath, ShareType shareType){
        // Unlike shareText and shareImage, this does not call the superclass method first.
        Logger.info(TAG, "shareWebpage");
        try{
            // The thumbnail is scaled to 150x150. Exceptions are printed and reported as a failed
            // share.
            sendMessage(getTextObj(text), null, getWebpageObj(title, description, DensityUtils.scaleBitmap(bitmap, THUMB_SIZE, THUMB_SIZE), url, text), null, null, null);
        }catch (Exception e){
            e.printStackTrace();
            if(mShareCallback != null){
                mShareCallback.shareFailed("");
            }
        }
    }

    /**
     * Returns null for null or empty text, and the send methods then leave the text slot empty.
     */
    private TextObject getTextObj(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }

        TextObject textObject = new TextObject();
        textObject.text = msg;
        return textObject;
    }

    /**
     * A null bitmap, as BitmapFactory returns when decoding fails, means no image is attached; the
     * thumbnail may be null too.
     */
    private ImageObject getImageObj(Bitmap imageObject, Bitmap thumbImage) {
        if (imageObject == null) {
            return null;
        }

        ImageObject imageObj = new ImageObject();
        imageObj.setImageObject(imageObject);
        imageObj.setThumbImage(thumbImage);
        return imageObj;
    }


    private MusicObject getMusicObj(String title, String desc, Bitmap thumb, String targetUrl){
        MusicObject musicObject = new MusicObject();
        musicObject.identify = UUID.randomUUID().toString().replace("-", "");
        musicObject.title = title;
        musicObject.description = desc;
        musicObject.setThumbImage(thumb);
        musicObject.actionUrl = targetUrl;
        return musicObject;
    }

    private WebpageObject getWebpageObj(String title, String description, Bitmap imageObject, String url, String defaultText) {
        WebpageObject webpageObject = new WebpageObject();
        // The identify value is a random UUID with its hyphens removed, a 32-character hex string.
        webpageObject.identify = UUID.randomUUID().toString().replace("-", "");
        webpageObject.title = title;
        webpageObject.description = description;
        webpageObject.actionUrl = url;
        webpageObject.setThumbImage(imageObject);
        // In shareWebpage this is the same text that is also sent as the TextObject.
        webpageObject.defaultText = defaultText;

        return webpageObject;
    }

    private Bitmap getThumb(File image, boolean isShareToStories) {
        if (image == null) {
            return null;
        }
        Bitmap thumb = null;
        try {
            byte[] byteArray = DensityUtils.readBytes(new FileInputStream(image));
            // The limit is 32 KB, or 24 KB for stories; a 50 KB file exceeds 32 * 1024 = 32768
            // bytes and is rescaled, while a 20 KB file is decoded as is.
            final int thumbLimit = isShareToStories ? 24 : 32;
            final int k = 1024;
            if(byteArray.length > thumbLimit * k) {
                // scale to THUMB_SIZE
                final Bitmap newBitmap1 = DensityUtils.decodeScaled(image.getAbsolutePath(),
                        THUMB_SIZE,THUMB_SIZE);
                // The bytes are taken before recycle(), since a recycled bitmap can no longer be
                // encoded.
                final byte[] newByteArray1 = DensityUtils.toBytes(newBitmap1);
                if (newBitmap1 != null && !newBitmap1.isRecycled())
                    newBitmap1.recycle();
                byteArray = newByteArray1;
                if(byteArray.length > thumbLimit * k) {
                    Bitmap bitmap2 = BitmapFactory.decodeFile(image.getAbsolutePath());
                    // createScaledBitmap throws if decodeFile returned null; the catch then leaves
                    // the thumbnail null.
                    Bitmap newBitmap2 = Bitmap.createScaledBitmap(bitmap2, THUMB_SIZE, THUMB_SIZE, true);
                    Bitmap newBitmap1_1 = DensityUtils.scaleBitmap(newBitmap2, 100, 100);
                    byte[] newByteArray2 = DensityUtils.toBytes(newBitmap1_1);
                    if (newBitmap2 != null && !newBitmap2.isRecycled())
                        newBitmap2.recycle();
                    if (newBitmap1_1 != null && !newBitmap1_1.isRecycled())
                        newBitmap1_1.recycle();
                    byteArray = newByteArray2;
                }
            }
            // Decodes whichever byte array passed the size checks; on any exception above, null is
            // returned instead.
            thumb = BitmapFactory.decodeByteArray(byteArray,0,byteArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumb;
    }

    public void unRegisterReceiver() {
    }

    public void setShareType(int shareType) {
        // Any int is accepted. Values other than SHARE_CLIENT and SHARE_ALL_IN_ONE make
        // sendMessage send nothing, and make canShare defer to isWeiboAppSupportAPI().
        mShareType = shareType;
    }
}
