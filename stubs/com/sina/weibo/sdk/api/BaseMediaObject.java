// Stand-in for the old Weibo share SDK's com.sina.weibo.sdk.api.BaseMediaObject (no Weibo app or
// service here): actionUrl, identify, title, description, setThumbImage(Bitmap), and f = thumbData,
// which keeps its obfuscated name (the mapping, inventory/obfuscated.md section 7, does not name it).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class BaseMediaObject {
    /** The link the shared item opens. */
    public String actionUrl;
    /** The item's id. */
    public String identify;
    public String title;
    public String description;
    /** thumbData: the thumbnail as JPEG bytes. */
    public byte[] f;

    /** Keeps the thumbnail as JPEG bytes (null clears it). */
    public final void setThumbImage(Bitmap thumb) {
        f = toJpeg(thumb);
    }

    static byte[] toJpeg(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
