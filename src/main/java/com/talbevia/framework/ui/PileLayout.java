package com.talbevia.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.image.ImageLoader;

import java.util.List;

/**
 * Row of round avatars that overlap, the first on top: each is avatarSize wide and starts
 * avatarSize - overlap after the one before.
 */
public class PileLayout extends FrameLayout {

    public int avatarSize;
    public int overlap;
    public int borderWidth;

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        avatarSize = Math.round(24 * density);
        overlap = Math.round(8 * density);
        borderWidth = Math.round(1 * density);
    }

    public void setUrls(List<String> urls) {
        removeAllViews();
        if (urls == null) {
            return;
        }
        // Added last to first, so the first avatar is drawn on top of the others.
        for (int i = urls.size() - 1; i >= 0; i--) {
            CircleImageView avatar = new CircleImageView(getContext());
            avatar.setScaleType(CircleImageView.ScaleType.CENTER_CROP);
            avatar.setBorderWidth(borderWidth);
            LayoutParams params = new LayoutParams(avatarSize, avatarSize, Gravity.START | Gravity.CENTER_VERTICAL);
            params.leftMargin = i * (avatarSize - overlap);
            addView(avatar, params);
            ImageLoader.forUrl(urls.get(i)).into(getContext(), avatar, null);
        }
    }
}
