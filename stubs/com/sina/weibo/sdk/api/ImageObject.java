// Stand-in for the old Weibo share SDK's com.sina.weibo.sdk.api.ImageObject:
// b(Bitmap) = setImageObject (kept as JPEG bytes in g = imageData), a(Bitmap) = setThumbImage.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    /** imageData: the image as JPEG bytes. */
    public byte[] g;

    /** setImageObject */
    public final void b(Bitmap image) {
        g = toJpeg(image);
    }
}
