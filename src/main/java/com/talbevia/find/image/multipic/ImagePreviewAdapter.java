/*
 * Supplies the preview pages: each page inflates a layout, loads the photo into a zoomable view
 * and forwards taps to a listener the activity sets. Pages are tagged with their position so that
 * notifyItemChanged can find a live page in the ViewPager and reload it after an edit.
 */
package com.talbevia.find.image.multipic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.DensityUtils;

import com.talbevia.find.image.R;
import com.talbevia.find.image.view.largeimageview.LargeImageView;
import com.talbevia.find.image.view.photoview.PhotoView;
import com.talbevia.find.image.view.photoview.PhotoViewAttacher;

import app.image.ImageLoader;
import app.util2.StringUtil;
import app.core.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {

    public List<Photo> mediaList = new ArrayList<>();
    public LayoutInflater mLayoutInflater;
    public PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    public View.OnClickListener longImageListener;
    public int imageWidth, imageHeight;

    public ImagePreviewAdapter(Context context, List<Photo> mediaList) {
        // Keeps the caller's list reference, so changes to photo paths are visible on the next
        // updateView.
        this.mediaList = mediaList;
        mLayoutInflater = LayoutInflater.from(context);
        // Records the screen size, which is exposed through the width and height getters.
        imageWidth = DensityUtils.getScreenWidth();
        imageHeight = DensityUtils.getScreenHeight();
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE tells ViewPager that every page is stale, so
        // notifyDataSetChanged recreates each one.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.list_item_image_preview, container, false);
        // notifyItemChanged depends on this exact tag format to find the page.
        itemView.setTag("pagerItem " + position);
        updateView(position, itemView);
        container.addView(itemView);
        return itemView;
    }

    private void updateView(final int position, View itemView) {
        PhotoView photoView = itemView.findViewById(R.id.imageview);
        final LargeImageView largeImageView = itemView.findViewById(R.id.largeImageView);
        itemView.findViewById(R.id.loading_view);
        Photo item = mediaList.get(position);
        {
            String path = item.path;
            // A non-empty tempPath takes the place of path, so an edited image shows its temporary
            // file.
            if (StringUtil.isNotEmpty(item.tempPath)) {
                path = item.tempPath;
            }
            // 非长图
            photoView.setVisibility(View.VISIBLE);
            ImageLoader.forUrl(path).into(AppContextHolder.context, photoView, null);
            // The large image view is hidden and only gets the click listener; every photo appears
            // in the PhotoView.
            largeImageView.setVisibility(View.GONE);
            largeImageView.setOnClickListener(longImageListener);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // The listener is read at tap time, so one set after the page was created
                    // still receives taps.
                    if (photoTapListener != null) {
                        photoTapListener.onPhotoTap(view, x, y);
                    }
                }
            });
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void notifyItemChanged(ViewPager viewPager, int pos) {
        // Only a page that ViewPager currently holds is found; for any other page nothing happens,
        // and the page shows the new data when it is next created.
        View view = viewPager.findViewWithTag("pagerItem " + pos);
        if (null != view) {
            updateView(pos, view);
        }
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setLongImageViewListener(View.OnClickListener longImageListener) {
        this.longImageListener = longImageListener;
    }

    public void setPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener photoTapListener) {
        this.photoTapListener = photoTapListener;
    }
}
