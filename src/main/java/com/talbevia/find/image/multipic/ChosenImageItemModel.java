/*
 * A list cell that shows one chosen Photo as a small thumbnail in the strip next to the large
 * image. bindData loads the edited copy at tempPath when there is one and the original path
 * otherwise, checks the radio button for the item currently shown large, and shows an edit mark
 * only when that copy differs from the original. The ViewHolder finds its three views once from
 * list_item_chosen_image.
 */
package com.talbevia.find.image.multipic;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import app.util.DensityUtils;

import com.talbevia.find.image.R;

import app.image.ImageLoader;
import app.util2.StringUtil;
import app.core.AppContextHolder;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class ChosenImageItemModel extends BaseCell<ChosenImageItemModel.ViewHolder> {

    /**
     * 1.5dp in pixels, used as equal padding on all four sides of the thumbnail.
     */
    public static final int RoundPx = DensityUtils.dp2px(1.5f);

    /**
     * Plain data for one chosen photo; the two-argument constructor marks it as not currently
     * shown.
     */
    public static class ChosenImageItem {
        /**
         * 在大图展示栏中的位置
         */
        public int posInList;
        /**
         * 是否是当前显示的大图
         */
        public boolean isCurrentShow;

        public Photo media;

        public ChosenImageItem(int posInList, boolean isCurrentShow, Photo media) {
            this.posInList = posInList;
            this.isCurrentShow = isCurrentShow;
            this.media = media;
        }

        public ChosenImageItem(int posInList, Photo media) {
            this(posInList, false, media);
        }
    }

    public ChosenImageItem chosenImageItem;

    public ChosenImageItemModel(ChosenImageItem chosenImageItem) {
        this.chosenImageItem = chosenImageItem;
    }

    public ChosenImageItem getData() {
        return chosenImageItem;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_chosen_image;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return new CellFactory.ViewHolderCreator<ViewHolder>() {
            @Override
            public ViewHolder create(View rootView) {
                return new ViewHolder(rootView);
            }
        };
    }

    @Override
    public void bindData(ViewHolder holder) {
        boolean isEditedImage = false;
        // An image counts as edited only when tempPath is non-empty and differs from path; a
        // tempPath equal to path shows no mark.
        if (StringUtil.isNotEmpty(chosenImageItem.media.tempPath) && !chosenImageItem.media.path.equals(chosenImageItem.media.tempPath)) {
            isEditedImage = true;
        }
        ImageLoader imageLoader = ImageLoader.forUrl(StringUtil.isNotEmpty(chosenImageItem.media.tempPath) ?
                chosenImageItem.media.tempPath : chosenImageItem.media.path);
        // Padding is set before into, which starts loading into previewImg.
        imageLoader.setPadding(RoundPx, RoundPx, RoundPx, RoundPx);
        imageLoader.into(AppContextHolder.context, holder.previewImg, null);
        holder.checkRadio.setChecked(chosenImageItem.isCurrentShow);
        holder.editMark.setVisibility(isEditedImage ? View.VISIBLE : View.GONE);
        // The base bind runs last, after this cell's own views are set.
        super.bindData(holder);
    }

    public static class ViewHolder extends BaseViewHolder {
        public ImageView previewImg;
        public RadioButton checkRadio;
        public View editMark;

        public ViewHolder(View root) {
            // The views are looked up once here and reused for every bind.
            super(root);
            previewImg = (ImageView) root.findViewById(R.id.iv_image_preview);
            checkRadio = (RadioButton) root.findViewById(R.id.check_radiobutton);
            editMark = root.findViewById(R.id.iv_item_edit);
        }
    }
}
