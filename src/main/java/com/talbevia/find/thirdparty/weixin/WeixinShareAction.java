/*
 * Builds WeChat share requests for text, web pages, local image files and mini programs, and sends
 * each one through a single IWXAPI instance that the constructor creates and registers. Every
 * share method fills a WXMediaMessage with a media object, wraps it in a SendMessageToWX.Req with
 * a time-based transaction string, and picks the scene from the ShareType. Web page shares run on
 * a new background thread because they first crop, rescale and write a JPEG thumbnail. The other
 * methods build and send on the caller's thread.
 */
package com.talbevia.find.thirdparty.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.util.DensityUtils;

import com.talbevia.find.thirdparty.ShareAction;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.StoragePaths;
import app.core.AppContextHolder;

import java.io.File;
import java.io.FileOutputStream;

public class WeixinShareAction extends ShareAction {

    /**
     * Created once per instance in the constructor; every share method sends its request through
     * it.
     */
    public IWXAPI mApi;

    public WeixinShareAction(Context context){
        // The API is built from the application-wide context held by AppContextHolder, not from
        // the context argument, which is not used here.
        mApi = WXAPIFactory.createWXAPI(AppContextHolder.appContext, "YOUR_WEIXIN_APP_ID", false);
        mApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    /**
     * Sends plain text after the base class handling, with the same text in the title, the
     * description and the text object. LINE goes to the timeline scene and any other type to a
     * chat session.
     */
    @Override
    public void shareText(String text, ShareType shareType) {
        super.shareText(text, shareType);
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        final WXMediaMessage msg = new WXMediaMessage();
        msg.description = text;
        msg.title = text;
        msg.mediaObject = textObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp followed by a type suffix gives each request its own
        // transaction string, such as the current millis followed by "text".
        req.transaction = System.currentTimeMillis()+"text";
        req.message = msg;
        if (shareType == ShareType.LINE){
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }else{
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        mApi.sendReq(req);
    }

    @Override
    public void shareWebpage(final String webpageUrl,  final String title,
                             final String description, String thumbUrl,
                             final String shareUrl, final Bitmap bitmap, String imageUrl, final ShareType shareType) {
        // The crop, scaling and file write happen off the calling thread, and the request is sent
        // from this same thread once the thumbnail step is done.
        new Thread(){
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                WXMediaMessage msg = new WXMediaMessage();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                webpage.webpageUrl = webpageUrl;
                msg.description = description;
                msg.mediaObject = webpage;
                msg.title = title;
                if(bitmap !=null){
                    // The temp file in the cache directory is named by the current millis plus an
                    // underscore. It receives the JPEG thumbnail and is then passed to setThumb.
                    File tempFile = new File(StoragePaths.getCacheDir(),System.currentTimeMillis()+"_");
                    Bitmap thumb = null;
                    try {
                        if (bitmap != null) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // Center-crops to a square whose side is the shorter edge and scales
                            // it to 150 by 150. For example, a 400x300 bitmap gives size 300, crop
                            // origin (50, 0) and scale 0.5.
                            int size = width > height ? height: width;
                            Matrix matrix = new Matrix();
                            float scaleWidth = ((float) 150) / size;
                            float scaleHeight = ((float) 150) / size;
                            matrix.setScale(scaleWidth, scaleHeight);
                            thumb = Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size, matrix, true);
                            // When createBitmap returned a different object, the caller's bitmap
                            // is recycled here, so callers must not draw or reuse it after this
                            // call.
                            if (thumb.hashCode() != bitmap.hashCode()) {
                                bitmap.recycle();
                            }
                        }
                        FileOutputStream out  =  new FileOutputStream(tempFile);
                        thumb.compress(Bitmap.CompressFormat.JPEG,85,out);
                        thumb.recycle();
                        DensityUtils.closeQuietly(out);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    setThumb(msg, tempFile);
                }//设置分享图片
                // Here the transaction string puts the "webpage" prefix before the millisecond
                // timestamp.
                req.transaction = new StringBuffer().append("webpage").append(System.currentTimeMillis()).toString().trim();
                req.message = msg;
                if (shareType == ShareType.LINE){
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }else{
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                mApi.sendReq(req);

            }
        }.start();


    }

    /**
     * Shares an existing image file by its path and hands the same file to setThumb for the
     * preview. file must be non-null because getPath is called on it.
     */
    @Override
    public void shareImage(File file,  String thumbUrl, ShareType shareType) {
        WXImageObject imgObj = new WXImageObject();
        imgObj.imagePath = file.getPath();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        setThumb(msg, file);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = System.currentTimeMillis()+"imgfile";
        req.message = msg;
        if (shareType == ShareType.LINE){
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }else{
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        mApi.sendReq(req);
    }

    /**
     * Mini program cards go only to chat sessions: a LINE request returns without sending
     * anything.
     */
    @Override
    public void shareProgram(String webpageUrl, String path,String userName, String title, String desc, Bitmap thumb, ShareType shareType) {
        if (shareType == ShareType.LINE){
            return;
        }
        byte[] mThumb = null;
        if (thumb != null) {
            int width2 = thumb.getWidth();
            // Fits the thumbnail into a 5:4 frame. A 500x600 thumb keeps width 500 and gets height
            // 400, taken from the top. A 500x300 thumb is too short, so height becomes 300, width
            // becomes 375 and startH = (375 - 500) / 2 = -62, which shifts the image left to
            // center it horizontally.
            int height2 = (int)(width2/1.25f);
            int startH = 0;
            if(height2>thumb.getHeight()){
                height2 = thumb.getHeight();
                width2 = (int)(height2*1.25);
                startH = (width2 - thumb.getWidth())/2;
            }
            //以宽为准
            Bitmap bitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap, 0, 0, paint);//先画上一个透明的图片
            canvas.drawBitmap(thumb, startH, 0, paint);
            canvas.save();
            canvas.restore();
            mThumb= DensityUtils.bitmapToBytes(bitmap);
            // If the encoded bytes exceed 128 KB (131072 bytes), the frame is rescaled with 360 by
            // 288, the same 5:4 ratio, and encoded again.
            if(mThumb.length>128*1024){
                bitmap =  DensityUtils.scaleBitmap(bitmap,360,288);
                mThumb= DensityUtils.bitmapToBytes(bitmap);
            }
            // Only the frame bitmap made here is recycled; the caller's thumb is left untouched.
            if(!bitmap.isRecycled()){
                bitmap.recycle();
            }
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.userName = userName;
        miniProgram.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        if (mThumb!= null) {
            msg.thumbData = mThumb;
        }
        msg.title = title;
        msg.description = desc;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        // 目前只支持会话
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        mApi.sendReq(req);
    }

}
