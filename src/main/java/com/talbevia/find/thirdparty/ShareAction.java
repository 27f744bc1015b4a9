/*
 * Serves as the base for share targets. The four share methods have empty bodies here, and
 * ShareType chooses between LINE and CHAT. setThumb reads an image file into a WeChat media
 * message's thumbData and first shrinks it when the file's bytes exceed the SDK's thumbnail limit.
 */
package com.talbevia.find.thirdparty;

import android.graphics.Bitmap;

import app.util.DensityUtils;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.io.FileInputStream;

public abstract class ShareAction {

    /**
     * Requested width and height given to decodeSampledBitmap when a thumbnail file is too large.
     */
    public static final int THUMB_SIZE = 150;

    public enum ShareType {
        LINE, CHAT;
    }

    public void shareText(String text, ShareType type) {}

    public void shareImage(File localImg, String title, ShareType type) {}

    public void shareProgram(String programId, String webpageUrl, String title, String desc, String path, Bitmap bm, ShareType type) {}

    public void shareWebpage(String url, String title, String desc, String imgUrl, String text, Bitmap bm, String path, ShareType type) {}

    public void setThumb(WXMediaMessage msg, File thumbFile) {

        try {
            if (null != thumbFile) {
                byte[] bytes = DensityUtils.readBytes(new FileInputStream(thumbFile));
                // Only files larger than THUMB_LENGTH_LIMIT are decoded at about 150 by 150 and
                // re-encoded. Smaller files are used byte for byte.
                if (bytes.length > WXMediaMessage.THUMB_LENGTH_LIMIT) {

                    Bitmap sourceBitmap = DensityUtils.decodeSampledBitmap(
                            thumbFile.getAbsolutePath(), THUMB_SIZE, THUMB_SIZE);
                    bytes = DensityUtils.bitmapToBytes(sourceBitmap);
                    // The bitmap is recycled once its bytes are taken, which frees its pixels. The
                    // null check covers a decode that returned nothing.
                    if (null != sourceBitmap && !sourceBitmap.isRecycled()) {
                        sourceBitmap.recycle();
                    }
                }
                // A null thumbFile skips everything and leaves msg.thumbData as it was.
                msg.thumbData = bytes;
            }
        } catch (Exception e) {
            // Any read or decode failure is only printed, and thumbData keeps its previous value.
            e.printStackTrace();
        }
    }

}
