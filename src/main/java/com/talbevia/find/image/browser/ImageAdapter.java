/*
 * Supplies ViewPager pages, one per URL in imageList. Each page is inflated from a layout holding
 * a zoomable PhotoView, a LargeImageView and a progress bar. instantiateItem makes a tap on either
 * image view finish the hosting activity, then hands the URL to fillImage. fillImage attaches
 * long-press save dialogs and starts an asynchronous load whose callbacks choose which of the two
 * views stays visible. Each page is tagged with its position, which ImageBrowserActivity uses to
 * find the current page when it exits.
 */
package com.talbevia.find.image.browser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.talbevia.find.image.R;
import com.talbevia.find.image.view.ProgressbarWithText;
import com.talbevia.find.image.view.largeimageview.LargeImageView;
import com.talbevia.find.image.view.photoview.PhotoView;
import com.talbevia.find.image.view.photoview.PhotoViewAttacher;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.image.ImageCallback;
import app.image.ImageLoader;

import java.util.List;

/**
 * viewPage适配器 用photoView定制
 */
public class ImageAdapter extends PagerAdapter {

    public Activity        activity;
    public List<String>    imageList;


    public ImageAdapter(ImageBrowserActivity context, List<String> emgVos) {
        this.imageList = emgVos;
        this.activity = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the root view returned by instantiateItem, so removing it undoes the addView
        // made there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than a NullPointerException.
        return imageList != null ? imageList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key and the page view are the same object, so an identity check is enough.
        return view == object;
    }

    @Override
    public View instantiateItem(final ViewGroup container, int position) {
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // further down.
        View view = LayoutInflater.from(activity).inflate(R.layout.include_imagebrower_item, container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.imageview);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.image_progressbar);
        final LargeImageView largeImageView = (LargeImageView) view.findViewById(R.id.large_image_view);
        ProgressbarWithText sizeText = (ProgressbarWithText) view.findViewById(R.id.item_originimg_size);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                activity.finish();
            }
        });

        largeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        String url = imageList.get(position);
        fillImage(url, photoView, largeImageView, progressBar);
        container.addView(view);
        // The tag is an autoboxed Integer, so findViewWithTag(currentItem) in the activity matches
        // it by Integer.equals.
        view.setTag(position);
        return view;
    }

    private void fillImage(final String url, final PhotoView photoView, final LargeImageView largeImageView,
                           final ProgressBar progressBar) {

        largeImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each page's dialog is bound to that page's own URL, captured when the page is
                // built.
                new OptActionDialog(activity).show(url);
                return true;
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new OptActionDialog(activity).show(url);
                return true;
            }
        });

        ImageLoader.forUrl(url)
                .into(activity, null, new ImageCallback() {
                    @Override
                    public void onCleared() {
                    }

                    @Override
                    public void onStart() {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The cast assumes the loader delivers a Bitmap for this request.
                        Bitmap bitmap = (Bitmap) data;
                        progressBar.setVisibility(View.GONE);
                        // Integer division truncates the ratio: a 1000x2100 bitmap gives 2 and
                        // goes to the LargeImageView, while 1000x1999 gives 1 and goes to the
                        // PhotoView.
                        if (bitmap.getHeight() / bitmap.getWidth() >= 2) {
                            largeImageView.setImage(bitmap);
                            photoView.setVisibility(View.GONE);
                        } else {
                            largeImageView.setVisibility(View.GONE);
                            photoView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // On failure only the spinner is hidden, leaving both image views visible
                        // and empty.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
}
