// Stand-in for the old Weibo share SDK's com.sina.weibo.sdk.api.BaseMediaObject (no Weibo app or
// service here). Member names as the app calls them: a = actionUrl, c = identify, d = title,
// e = description, f = thumbData, a(Bitmap) = setThumbImage.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class BaseMediaObject {
    /** actionUrl: the link the shared item opens. */
    public String a;
    /** identify: the item's id. */
    public String c;
    /** title */
    public String d;
    /** description */
    public String e;
    /** thumbData: the thumbnail as JPEG bytes. */
    public byte[] f;

    /** setThumbImage: keeps the thumbnail as JPEG bytes (null clears it). */
    public final void a(Bitmap thumb) {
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
