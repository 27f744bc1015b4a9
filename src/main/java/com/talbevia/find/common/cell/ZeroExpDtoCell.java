/*
 * Binds one 0元体验 entry into a list cell. bindData fills a recycled ViewHolder from the ZeroExpDto
 * and tints the card with the entry's colour and a fade-in gradient. It makes both the video cover
 * and the whole card open the entry's H5 detail page, and it reports show and click events with a
 * 1-based position. bindData stores the holder's video view and adapter position in this cell, and
 * playVideo reads them later from a delayed task. bindData must therefore run first, or playVideo
 * finds no view and plays nothing.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.widget.DQVideoView4MainH;
import com.talbevia.find.h5.WebViewActivity;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.ProductSku;
import com.talbevia.framework.domain.ZeroExpDto;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellAdapter;
import app.core.AppInitializer;
import app.core.UserSession;
import app.core.base.presenter.BaseFragment2;
import app.network.ApiClient;
import app.image.ImageCallback;
import app.image.ImageLoader;
import app.core.AppContextHolder;
import background.worker.TaskScheduler;

/**
 * @describe 0元体验
 */

public class ZeroExpDtoCell extends BaseCell<ZeroExpDtoCell.ViewHolder> {
    public Context mContext;
    /**
     * Host fragment; playVideo checks its activity and foreground state before starting playback.
     */
    public BaseFragment2 fragment;
    public ZeroExpDto zeroExpDto;
    /**
     * When true, the top banner and its remote image are shown above the card.
     */
    public boolean showTop;
    /**
     * Set in bindData from the holder; stays null until the cell has been bound.
     */
    public DQVideoView4MainH videoView;
    /**
     * Adapter position captured at bind time and reused by the click handlers, the analytics
     * events and the video tag.
     */
    public int position;

    public ZeroExpDtoCell(Context context, ZeroExpDto zeroExpDto, BaseFragment2 fragment, boolean showTop) {
        mContext = context;
        this.zeroExpDto = zeroExpDto;
        this.fragment = fragment;
        this.showTop = showTop;
    }

    @Override
    public CellAdapter.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ZeroExpDtoCell.ViewHolder::new;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindData(final ViewHolder holder) {
        super.bindData(holder);
        // The click lambdas below read this field rather than a copy, so a later rebind of this
        // cell changes the position they report.
        position = holder.getAdapterPosition();
        if (showTop) {
            holder.background.setVisibility(View.VISIBLE);
            holder.timeUpdate.setVisibility(View.VISIBLE);
            // The banner URL is read from the app-wide object store under "practiceMsgImg" and
            // cast to String. The bitmap is set only in the success callback, so the view stays
            // empty until the load succeeds.
            ImageLoader.forUrl((String) AppInitializer.getObject("practiceMsgImg"))
                    .into(mContext, null, new ImageCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            Bitmap bitmap = (Bitmap) o;
                            holder.timeUpdate.setImageBitmap(bitmap);
                        }
                    });
        } else {
            holder.background.setVisibility(View.GONE);
            holder.timeUpdate.setVisibility(View.GONE);
        }
        videoView = holder.videoView;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so colour
        // must be a valid colour string such as "#FF3366".
        int background = Color.parseColor(zeroExpDto.colour);
        holder.backgroundLayout.setBackgroundColor(background);
        View v = holder.gradientView;
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        // same color as the background, fully transparent
        int startColor = Color.parseColor("#00" +
                String.format("%02x", Color.red(background)) +
                String.format("%02x", Color.green(background)) +
                String.format("%02x", Color.blue(background)));
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[]{startColor, background});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        v.setBackground(gradientDrawable);

        holder.videoView.setPlayParams(zeroExpDto.videoUrl, zeroExpDto.coverImg);
        // Tapping the video cover and tapping anywhere on the card both go through onItemClick,
        // then report the click to the analytics tracker.
        holder.videoView.setCoverClickListener(view -> {
            onItemClick(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        holder.itemView.setOnClickListener(view -> {
            onItemClick(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The video and click handlers are already set above, so an entry without a product still
        // plays and opens its detail page; only the product text, images and buttons are skipped.
        if (zeroExpDto.productDto == null) {
            return;
        }
        // position + 1 makes the reported index 1-based, so the first card reports 1.
        ShenceEvent.eventElementShow(mContext, "0元体验活动", zeroExpDto.id, zeroExpDto.productDto.name, position + 1);
        // setFlags replaces the paint flags rather than adding to them, leaving only
        // strike-through and anti-aliasing, so the original price is drawn struck out.
        holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 价格包含删除线
        holder.price.setText(new StringBuilder().append("￥").append(zeroExpDto.productDto.price).toString());
        holder.title.setText(zeroExpDto.productDto.name);
        holder.city.setText(zeroExpDto.productDto.city);
        ImageLoader.forUrl(zeroExpDto.stage).into(mContext, holder.stage, null);
        ImageLoader iconLoader = ImageLoader.forUrl(zeroExpDto.productDto.coverImg);
        // All four corners of the product cover use the same shared card radius from the user
        // session.
        int cornerCard = UserSession.cornerCard;
        iconLoader.topLeftRadius = cornerCard;
        iconLoader.topRightRadius = cornerCard;
        iconLoader.bottomLeftRadius = cornerCard;
        iconLoader.bottomRightRadius = cornerCard;
        iconLoader.into(mContext, holder.icon, null);
        if (zeroExpDto.productDto.showPrintIcon()) {
            holder.sealedView.setVisibility(View.VISIBLE);
        } else {
            holder.sealedView.setVisibility(View.GONE);
        }
        // Both fonts are loaded from assets on every bind: bold for the main figure and light
        // italic for the struck-out price.
        holder.discount.setTypeface(Typeface.createFromAsset(AppContextHolder.context.getAssets(), "font/Montserrat-Bold.ttf"));
        holder.price.setTypeface(Typeface.createFromAsset(AppContextHolder.context.getAssets(), "font/Montserrat-ExtraLightItalic.ttf"));
        String discount = zeroExpDto.productDto.getDiscount();
        // With no discount text, the struck-out line is hidden and the main figure shows the plain
        // product price. Otherwise the discount is the main figure and the original price stays
        // visible beside it.
        if (TextUtils.isEmpty(discount)) {
            holder.price.setVisibility(View.GONE);
            holder.discount.setText(String.valueOf(zeroExpDto.productDto.price));
        } else {
            holder.price.setVisibility(View.VISIBLE);
            holder.discount.setText(discount);
        }
        ProductSku sku = zeroExpDto.productDto.getPrimarySku();
        // Without a primary SKU the whole action area is hidden. With one, exactly one of the two
        // button styles is shown, and it loads the SKU's buttonName as an image URL.
        if (sku == null) {
            holder.optLayout.setVisibility(View.GONE);
        } else {
            holder.optLayout.setVisibility(View.VISIBLE);
            if (zeroExpDto.productDto.isStyleButton2()) {
                holder.optButtonStyle1.setVisibility(View.GONE);
                holder.optButtonStyle2.setVisibility(View.VISIBLE);
                ImageLoader.forUrl(sku.buttonName).into(mContext, holder.optButtonStyle2, null);
            } else {
                ImageLoader.forUrl(sku.buttonName).into(mContext, holder.optButtonStyle1, null);
                holder.optButtonStyle1.setVisibility(View.VISIBLE);
                holder.optButtonStyle2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports the click only when a product exists, then always opens the H5 detail page for this
     * entry's id; i + 1 gives the same 1-based index as the show event.
     */
    private void onItemClick(int i) {
        if (zeroExpDto.productDto != null) {
            ShenceEvent.eventElementClick(mContext, "0元体验", zeroExpDto.id, zeroExpDto.productDto.name, i + 1);
        }
        WebViewActivity.start(mContext, ApiClient.H5_HOST + "/h5Share/#/experienceDetailH5?id=" + zeroExpDto.id, "体验详情");
    }

    /**
     * Holds the views of cell_layout_zeroexp, looked up once by id when the holder is created so
     * that bindData can reuse them.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View gradientView;
        public View backgroundLayout;
        public ImageView timeUpdate;
        public View background;
        public ImageView stage;
        public DQVideoView4MainH videoView;
        public ImageView icon;
        public ImageView sealedView;
        public TextView discount;
        public TextView price;
        public TextView title;
        public TextView city;
        public View optLayout;
        public ImageView optButtonStyle1;
        public ImageView optButtonStyle2;

        public ViewHolder(View itemView) {
            super(itemView);
            gradientView = itemView.findViewById(R.id.gradientView);
            backgroundLayout = itemView.findViewById(R.id.backgroundLayout);
            background = itemView.findViewById(R.id.background);
            timeUpdate = itemView.findViewById(R.id.timeUpdate);
            videoView = itemView.findViewById(R.id.videoView);
            stage = itemView.findViewById(R.id.stage);
            sealedView = itemView.findViewById(R.id.sealedView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            city = itemView.findViewById(R.id.city);
            discount = itemView.findViewById(R.id.discount);
            price = itemView.findViewById(R.id.price);
            optLayout = itemView.findViewById(R.id.optLayout);
            optButtonStyle1 = itemView.findViewById(R.id.optButtonStyle1);
            optButtonStyle2 = itemView.findViewById(R.id.optButtonStyle2);
        }
    }

    /**
     * Schedules playback rather than starting it at once: 300 ms when there is no cover image and
     * 1000 ms when there is one. Every check runs when the task fires, not when it is posted, so
     * the state at that moment decides.
     */
    public void playVideo() {
        int delay = TextUtils.isEmpty(zeroExpDto.coverImg)
                ? 300 : 1000;
        TaskScheduler.post("playerCell", () -> {
            if (!TextUtils.isEmpty(zeroExpDto.videoUrl)) {
                // Stops if the fragment's activity is already destroyed; a null activity passes
                // this check and falls through to the foreground check.
                if (fragment.getActivity() != null && fragment.getActivity().isDestroyed()) {
                    return;
                }
                if (fragment.isForeground()) {
                    if (videoView != null) {
                        // The video view is tagged with this cell's position before it goes to the
                        // shared player, and it is muted after play is called.
                        videoView.setTag(position);
                        GlobalPlayer.getInstance().play(fragment.getActivity(), videoView, zeroExpDto.videoUrl, -1L);
                        videoView.setMute();
                    }
                }
            }
        }, delay);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_zeroexp;
    }
}
