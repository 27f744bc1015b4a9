/*
 * Full-screen image browser. start() puts a URL list, a start index and the screen rectangles of
 * the source views into the launching intent. onCreate reads these back and fills a ViewPager
 * through ImageAdapter. initView must run first, because initImages and initTransition use the
 * views it looks up. finish() is overridden, so closes from page taps or a slide-down gesture go
 * through doExitTransition. That method either animates back to the recorded source rectangle,
 * with onExitEnd finally closing, or closes at once.
 */
package com.talbevia.find.image.browser;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talbevia.find.image.R;
import com.talbevia.find.image.view.ImageBrowserAnimHelper;
import com.talbevia.find.image.view.SlideImageLayout;
import com.talbevia.framework.base.BaseToolbarActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserActivity extends BaseToolbarActivity implements ImageBrowserAnimHelper.TransitionListener {

    public static final String KEY_IMAGEARRAY_LARGE_URL = "large_url_array";
    public static final String KEY_INDEX = "index";
    public static final String KEY_IMAGE_BOUNDS = "key_image_bounds";

    public SlideImageLayout slideImageLayout;
    public ViewPager viewPager;
    public Parcelable[] mImageBounds;
    public ImageBrowserAnimHelper mAnimHelper;

    public static void start(Activity context, List<String> targets, int currentIndex, View[] sharedViews) {
        if (context == null) {
            return;

        }
        Intent i = new Intent(context, ImageBrowserActivity.class);
        Bundle b = new Bundle();
        b.putInt(KEY_INDEX, currentIndex);
        // The cast requires targets to actually be an ArrayList; any other List type throws
        // ClassCastException.
        b.putStringArrayList(KEY_IMAGEARRAY_LARGE_URL, (ArrayList<String>) targets);

        // Rect数组
        if (sharedViews != null) {
            // Rects keep the order of sharedViews, because doExitTransition indexes them by pager
            // position, so they should line up with the URL list.
            Rect[] rects = new Rect[sharedViews.length];
            int index = 0;
            for (View view : sharedViews) {
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                // Builds a screen-space rectangle: a view at (40,300) that is 200x150 gives
                // Rect(40,300,240,450).
                rects[index] = new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
                index++;
            }
            b.putParcelableArray(KEY_IMAGE_BOUNDS, rects);
        }

        i.putExtras(b);
        context.startActivity(i);

        context.overridePendingTransition(R.anim.zoom_enter, R.anim.normal);
    }

    @Override
    public void finish() {
        // Does not call super here; the activity actually closes in onExitEnd or in
        // doExitTransition's fallback.
        doExitTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebrowser);
        initView();
        initImages();
        initTransition();
    }

    private void initImages() {
        Bundle b = getIntent().getExtras();
        List<String> imageList = b.getStringArrayList(KEY_IMAGEARRAY_LARGE_URL);
        int index = b.getInt(KEY_INDEX, 0);
        // Clamps the start index into range: with 3 images an index of 5 becomes 2; with an empty
        // list it becomes -1 and the next check turns it into 0.
        if (imageList != null && index >= imageList.size()) {
            index = imageList.size() - 1;
        }
        if (index < 0) {
            index = 0;
        }
        ImageAdapter adapter = new ImageAdapter(this, imageList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index, false);
    }

    private void initView() {
        slideImageLayout = (SlideImageLayout) findViewById(R.id.top_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void initTransition() {
        mImageBounds = getIntent().getParcelableArrayExtra(KEY_IMAGE_BOUNDS);

        slideImageLayout.setCallback(new SlideImageLayout.SlideCallback() {
            @Override
            public boolean canSlideDown() {
                return true;
            }

            @Override
            public void onViewPositionChanged(float alpha) {

            }

            @Override
            public void onSettlingDown() {
                // Settling after a slide-down goes through the overridden finish, so it gets the
                // exit transition too.
                finish();
            }
        });

        mAnimHelper = new ImageBrowserAnimHelper();
        mAnimHelper.setTransitionListener(this);
        mAnimHelper.setSupportTransition(true);
        slideImageLayout.setSupportTransition(true);
    }


    @Override
    public boolean isLightTheme() {
        return false;
    }

    /**
     * 退出时，有动画功能并且支持动画时，表现退出动画
     */
    private void doExitTransition() {
        // finish can run before onCreate has set these fields; the activity then closes
        // immediately via onExitEnd.
        if (viewPager == null || mAnimHelper == null) {
            onExitEnd();
            return;
        }
        final int currentItem = viewPager.getCurrentItem();
        // Relies on ImageAdapter tagging each page with its Integer position.
        final View fromView = viewPager.findViewWithTag(currentItem);
        int fromItemWidth = -1;
        int fromItemHeight = -1;
        if (fromView != null) {
            View imageView = fromView.findViewById(R.id.imageview);
            // Measures whichever view is showing: the PhotoView is hidden when a tall image went
            // to the LargeImageView.
            if (imageView.getVisibility() == View.GONE) {
                imageView = fromView.findViewById(R.id.large_image_view);
            }
            if (imageView != null) {
                fromItemWidth = imageView.getWidth();
                fromItemHeight = imageView.getHeight();
            }
        }
        // Falls back to a plain close when the current image has no laid-out size or no source
        // rectangle was recorded for this position.
        if (fromItemWidth <= 0 || fromItemHeight <= 0 || mImageBounds == null
                || currentItem >= mImageBounds.length) {
            super.finish();
            return;
        }
        // Animates from the current image size to the source rectangle; completion is reported to
        // this activity as the TransitionListener.
        mAnimHelper.exitTransition(slideImageLayout, viewPager, (Rect) mImageBounds[currentItem], fromItemWidth,
                fromItemHeight);
    }

    @Override
    public void onEnterStart(Animator animation) {

    }

    @Override
    public void onEnterEnd() {

    }

    @Override
    public void onExitEnd() {
        super.finish();
        // Suppresses the window animation when the helper has already animated the exit.
        if (mAnimHelper != null && mAnimHelper.isSupportTransition()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onExitStart(Animator animation) {

    }

}
