// Stand-in for RichText's RichTextConfig and its builder RichTextConfigBuild (com.zzhoujay.richtext;
// RichText renders HTML into a TextView). Builder fields as the app sets them: width/height of images
// (Integer.MAX_VALUE = the text view's width, Integer.MIN_VALUE = in proportion), the placeholder
// and error drawables (or their resource ids), and a tag to bind the RichText to.
package com.zzhoujay.richtext;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.lang.ref.WeakReference;

public class RichTextConfig {
    public final String source;
    public final int width;
    public final int height;
    public final Drawable placeHolder;
    public final Drawable errorImage;
    /** Fetches the pictures of <img> tags; null shows the placeholder in their place. */
    public final Html.ImageGetter imageGetter;

    public RichTextConfig(RichTextConfigBuild builder, Html.ImageGetter imageGetter) {
        this.source = builder.source;
        this.width = builder.width;
        this.height = builder.height;
        this.placeHolder = builder.placeHolder;
        this.errorImage = builder.errorImage;
        this.imageGetter = imageGetter;
    }

    public static class RichTextConfigBuild {
        public final String source;
        public int width;
        public int height;
        public Drawable placeHolder;
        public int placeHolderRes;
        public Drawable errorImage;
        public int errorImageRes;
        public WeakReference<Object> tag;

        public RichTextConfigBuild(String source) {
            this.source = source;
        }
    }
}
