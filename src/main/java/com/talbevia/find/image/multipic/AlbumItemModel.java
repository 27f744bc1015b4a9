/*
 * Binds one Photo into a grid cell. bindData sets the cell's height, loads or clears the
 * thumbnail, and asks the presenter for the photo's selection number on every bind, so the badge
 * follows the current selection. ViewHolder builds one ItemLayout per item view, which looks up
 * the child views once.
 */
package com.talbevia.find.image.multipic;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.image.R;

import app.image.ImageLoader;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

/**
 * Album grid cell: a square thumbnail with the selection number and, for a video, its length.
 * Clicks are handled by AlbumFragmentPresenter.
 */
public class AlbumItemModel extends BaseCell<AlbumItemModel.ViewHolder> {

    public AlbumFragmentPresenter presenter;
    public Photo photo;
    /**
     * When false, the thumbnail is left blank.
     */
    public boolean showImage;
    /**
     * The cell height in pixels; 0 or less keeps the layout's own height.
     */
    public int imageSize;
    public int index;

    public AlbumItemModel(AlbumFragmentPresenter presenter, Photo photo, boolean showImage, int imageSize, int index) {
        this.presenter = presenter;
        this.photo = photo;
        this.showImage = showImage;
        this.imageSize = imageSize;
        this.index = index;
    }

    public Photo getPhoto() {
        return photo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_layout_multimedia;
    }

    @Override
    public int getSpanSize(int spanCount, int position, int itemCount) {
        // Each cell takes one grid column.
        return 1;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return new CellFactory.ViewHolderCreator<ViewHolder>() {
            @Override
            public ViewHolder create(View itemView) {
                return new ViewHolder(itemView);
            }
        };
    }

    @Override
    public void bindData(ViewHolder holder) {
        ItemLayout layout = holder.mItemLayout;
        ViewGroup.LayoutParams lp = layout.root.getLayoutParams();
        // The height is written only when it differs, so rebinding a cell of the same size does
        // not reset its layout params.
        if (lp != null && imageSize > 0 && lp.height != imageSize) {
            lp.height = imageSize;
            layout.root.setLayoutParams(lp);
        }
        layout.mItemFlags = photo.type;
        if (showImage) {
            ImageLoader.forUrl(photo.path).into(layout.root.getContext(), layout.mImageView, null);
        } else {
            // Clearing the image keeps a recycled view from showing the previous photo.
            layout.mImageView.setImageDrawable(null);
        }
        // A number above 0 marks the photo as selected and is shown as text; otherwise the badge
        // is unselected and empty.
        int number = presenter.getSelectNumber(photo);
        layout.mSelectView.setSelected(number > 0);
        layout.mSelectView.setText(number > 0 ? String.valueOf(number) : "");
        if (photo.type == MultiPicActivity.TYPE_VIDEO) {
            layout.mDurationView.setVisibility(View.VISIBLE);
            // The duration is in milliseconds and formatElapsedTime takes seconds; for example,
            // 83500 ms becomes 83 s and is shown as 01:23.
            layout.mDurationView.setText(DateUtils.formatElapsedTime(photo.duration / 1000));
        } else {
            // Hiding the label matters because a recycled view may have shown a video's length.
            layout.mDurationView.setVisibility(View.GONE);
        }
    }

    /**
     * The views of one grid item. mItemFlags holds the media type last bound.
     */
    public static class ItemLayout {
        public final View root;
        public final ImageView mImageView;
        public final TextView mSelectView;
        public final TextView mDurationView;
        public int mItemFlags;

        public ItemLayout(View root) {
            this.root = root;
            mImageView = root.findViewById(R.id.media_image);
            mSelectView = root.findViewById(R.id.media_select);
            mDurationView = root.findViewById(R.id.media_duration);
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        public final ItemLayout mItemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looking up the child views once per holder avoids repeating the lookups on each
            // bind.
            mItemLayout = new ItemLayout(itemView);
        }
    }
}
