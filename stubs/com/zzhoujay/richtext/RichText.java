// Stand-in for RichText's RichText (com.zzhoujay.richtext): renders an HTML text into a TextView by
// handing it to android.text.Html.fromHtml. Pictures are not fetched here: each <img> shows the
// config's placeholder, sized by the config's width and height.
package com.zzhoujay.richtext;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RichText {
    /** The RichTexts bound to each tag (an activity or fragment, say), held for as long as the tag lives. */
    private static final Map<Object, List<RichText>> BOUND = new WeakHashMap<>();

    public final RichTextConfig config;
    public final WeakReference<TextView> textViewWeakReference;

    public RichText(RichTextConfig config, TextView textView) {
        this.config = config;
        this.textViewWeakReference = new WeakReference<>(textView);
    }

    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    public static void bind(Object tag, RichText richText) {
        if (tag == null || richText == null) {
            return;
        }
        synchronized (BOUND) {
            List<RichText> list = BOUND.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                BOUND.put(tag, list);
            }
            list.add(richText);
        }
    }

    /** The source as styled text for the text view. */
    CharSequence render(TextView textView) {
        String source = config.source == null ? "" : config.source;
        Html.ImageGetter images = config.imageGetter != null ? config.imageGetter : src -> placeholder(textView);
        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, images, null);
    }

    private Drawable placeholder(TextView textView) {
        Drawable drawable = config.placeHolder;
        if (drawable == null) {
            return null;
        }
        drawable = drawable.mutate();
        int viewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Integer.MAX_VALUE: the text view's width; Integer.MIN_VALUE (or none): the drawable's own
        int width = config.width == Integer.MAX_VALUE ? viewWidth
                : config.width > 0 ? config.width : drawable.getIntrinsicWidth();
        if (width <= 0) {
            width = viewWidth > 0 ? viewWidth : drawable.getIntrinsicWidth();
        }
        // Integer.MIN_VALUE (or none): in proportion to the drawable, or half the width when it has no size
        int height = config.height > 0 ? config.height
                : drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                        ? width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth() : width / 2;
        drawable.setBounds(0, 0, Math.max(width, 1), Math.max(height, 1));
        return drawable;
    }
}
