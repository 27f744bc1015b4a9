/*
 * Loads one image by URL and sizes itself to fit the bitmap inside a box as wide as the screen
 * minus twice the cell padding and three quarters as tall. loadImage tags the view with the URL
 * and clears the current bitmap. On load it checks the tag so that a reused view ignores an older
 * request. The bitmap is swapped for a scaled copy only when fitting shrinks it below 0.7, and a
 * tap opens the image browser on this single URL.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.DensityUtils;

import com.talbevia.find.image.browser.ImageBrowserActivity;
import com.talbevia.find.image.crop.util.BitmapUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.UserSession;
import app.image.ImageCallback;
import app.image.ImageLoader;

import java.util.ArrayList;

public class SingleImageView extends androidx.appcompat.widget.AppCompatImageView {
    public final float aspectF = 0.75f;
    /**
     * Worked out once in each constructor from the screen width and UserSession.cellPadding, so
     * later changes to either do not affect an existing view.
     */
    public final int maxWidth;
    public final int maxHeight;

    public SingleImageView(Context context) {
        super(context);
        maxWidth = DensityUtils.getScreenWidth() - UserSession.cellPadding * 2;
        maxHeight = (int) (maxWidth * aspectF);
    }

    public SingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxWidth = DensityUtils.getScreenWidth() - UserSession.cellPadding * 2;
        maxHeight = (int) (maxWidth * aspectF);
    }

    public SingleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxWidth = DensityUtils.getScreenWidth() - UserSession.cellPadding * 2;
        maxHeight = (int) (maxWidth * aspectF);
    }

    public void loadImage(final String url) {

        setTag(url);

        setImageBitmap(null);

        ImageLoader.forUrl(url).into(getContext(), null, new ImageCallback() {
            @Override
            public void onSuccess(Object result) {
                Bitmap bitmap = (Bitmap) result;
                // 图片加载完成前可能已换了另一张图
                if (!TextUtils.equals((String) getTag(), url)) {
                    return;
                }
                float scale;
                // Bitmaps wider than 4:3 fill maxWidth with height in proportion; the rest fill
                // maxHeight with width in proportion. For example, with maxWidth 1000 and
                // maxHeight 750, a 2000×1000 bitmap gives 1000×500 and scale 0.5. A 600×900 bitmap
                // gives 500×750 and a scale of about 0.83.
                if (bitmap.getWidth() * aspectF > bitmap.getHeight()) {
                    // Fresh LinearLayout.LayoutParams replace the current ones, which suits a
                    // LinearLayout parent and drops any margins set earlier.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            maxWidth,
                            bitmap.getHeight() * maxWidth / bitmap.getWidth()
                    );
                    setLayoutParams(lp);
                    scale = maxWidth / (float) bitmap.getWidth();
                } else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            bitmap.getWidth() * maxHeight / bitmap.getHeight(),
                            maxHeight
                    );
                    setLayoutParams(lp);
                    scale = maxHeight / (float) bitmap.getHeight();
                }

                // Only a scale below 0.7 produces a smaller copy through BitmapUtil; at 0.7 or
                // above, upscales included, the original bitmap is set as is.
                if (scale < 0.7) {
                    Bitmap thumb = BitmapUtil.scaleBitmap(bitmap, scale);
                    setImageBitmap(thumb);
                } else {
                    setImageBitmap(bitmap);
                }

            }
        });

        // The listener is replaced on each call and captures that call's URL, so a tap opens the
        // most recently requested image even before it has loaded.
        setOnClickListener(view -> {
            ArrayList<String> images = new ArrayList<>(1);
            images.add(url);
            ImageBrowserActivity.start(DensityUtils.getActivity(this), images, 0, new View[]{SingleImageView.this});
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }
}
