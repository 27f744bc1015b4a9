// Stand-in for the old Weibo share SDK's com.sina.weibo.sdk.api.ImageObject: setImageObject(Bitmap)
// (kept as JPEG bytes in g = imageData, which keeps its obfuscated name: the mapping does not name
// it), and the base class's setThumbImage(Bitmap).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    /** imageData: the image as JPEG bytes. */
    public byte[] g;

    public final void setImageObject(Bitmap image) {
        g = toJpeg(image);
    }
}
