/*
 * Renders a theme recommendation card with a title, a subtitle, a video count and a horizontal
 * strip of video covers that ends with one fixed tile. bindData fills the text, logs a show event,
 * rebuilds the strip through addVideoItems and records exposure. The card, the trailing tile and
 * each video cover have their own click handlers, and each one logs an element click and opens
 * either the theme page or the moment page. The click position is the adapter position plus one.
 * It is computed at bind time and shared by the card and the trailing tile.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.domain.MainExperienceVideo;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.find.common.userpool.UserPoolHelper;
import com.talbevia.find.common.utils.ForceIntoHelper;
import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.find.group.view.ThemeProfileActivity;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.Moment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.UserSession;
import app.image.ImageLoader;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

import java.util.List;

/**
 * 主题推荐
 */
public class MainRecommendThemeCell extends BaseCell<MainRecommendThemeCell.ViewHolder>{

    public MainExperienceVideo experienceVideo;
    public Context context;
    public MainRecommend recommend;

    public MainRecommendThemeCell(Context context, MainExperienceVideo experienceVideo, MainRecommend recommend){
        this.experienceVideo = experienceVideo;
        this.context = context;
        this.recommend = recommend;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_experience_video;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // This 1-based position is captured at bind, so a holder at adapter position 4 reports 5.
        // The lambdas keep this value even if the item later moves without being bound again.
        int clickPosition = holder.getAdapterPosition() + 1;
        holder.itemView.setOnClickListener(view -> {
            ShenceEvent.eventElementClick(context, "主题推荐", String.valueOf(experienceVideo.id), clickPosition);
            ThemeProfileActivity.start(context, experienceVideo.id, "主题推荐");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // A show event is logged on every call to bindData, using the theme id and the 1-based
        // position.
        ShenceEvent.eventElementShow(context, "主题推荐", String.valueOf(experienceVideo.id), holder.getAdapterPosition()+1);
        holder.title.setText(experienceVideo.title);
        holder.subTitle.setText(experienceVideo.subTitle);
        // When there is no video list, the count reads zero and vlist is never touched.
        if (experienceVideo.vlist != null) {
            holder.themeVideoCount.setText("共" + experienceVideo.vlist.size() + "个视频");
        } else {
            holder.themeVideoCount.setText("共0个视频");
        }
        // Passing clickPosition lets the trailing tile report the same position as the card
        // itself.
        addVideoItems(context, experienceVideo, experienceVideo.vlist, holder.vlistContainer, clickPosition);
        // 曝光数据
        UserPoolHelper.getInstance().exposureElement(experienceVideo.elementId);
        if (recommend != null) {
            // 强塞
            ForceIntoHelper.exposureForceInto(recommend);
        }
    }

    /**
     * 视频素材组件
     */
    @SuppressLint("InflateParams")
    private void addVideoItems(Context context, MainExperienceVideo video, List<Moment> vlist, LinearLayout vlistContainer, int clickPosition) {
        // Holders are reused, so the strip is cleared first. Without this, covers from an earlier
        // binding would stay next to the new ones.
        vlistContainer.removeAllViews();
        // A null list leaves the strip completely empty, with no trailing tile either. An empty
        // list still gets the trailing tile.
        if (vlist == null) {
            return;
        }
        // Each tile is three quarters of the screen width with a 16:9 ratio, computed with integer
        // division. A screen width of 1080 gives 810 by 455, because 7290 / 16 = 455.6 is
        // truncated.
        int width = DensityUtils.getScreenWidth() * 3 / 4;
        int height = width * 9 / 16;
        for (int i = 0; i < vlist.size(); i++) {
            Moment moment = vlist.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.main_video_item, null);
            ImageView image = itemView.findViewById(R.id.videoCover);
            // Only the first attachment is used as the cover. Without any attachment, the cover
            // view keeps whatever the layout gives it.
            if (moment.getAttachments() != null && moment.getAttachments().size() > 0) {
                ImageLoader loader = ImageLoader.forUrl(moment.getAttachments().get(0));
                loader.setPadding(UserSession.cornerCard,UserSession.cornerCard,UserSession.cornerCard,UserSession.cornerCard);
                loader.into(context, image, null);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.leftMargin = UserSession.itemInnerPadding;
            // The first cover sits flush at the start of the strip, and each later cover is spaced
            // by itemInnerPadding.
            if (i == 0){
                params.leftMargin = 0;
            }
            int momentIndex = i;
            itemView.setOnClickListener(view -> {
                // A cover click reports the moment id and the 1-based index within the strip, not
                // the card's adapter position.
                ShenceEvent.eventElementClick(context, "主题推荐", String.valueOf(video.id), moment.getId(), momentIndex + 1);
                MomentProfileActivity.start(context, moment, "主题推荐");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            vlistContainer.addView(itemView, params);
        }
        // The trailing tile comes after the videos. It shows a fixed image with the play icon
        // hidden and opens the theme page, just as the card does.
        View itemView = LayoutInflater.from(context).inflate(R.layout.main_video_item, null);
        ImageView image = itemView.findViewById(R.id.videoCover);
        View imagePlay = itemView.findViewById(R.id.imagePlay);
        imagePlay.setVisibility(View.GONE);
        ImageLoader loader = ImageLoader.forResource(R.drawable.img_main_detail);
        loader.setPadding(UserSession.cornerCard,UserSession.cornerCard,UserSession.cornerCard,UserSession.cornerCard);
        loader.into(context, image, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = UserSession.itemInnerPadding;
        // Only this last tile has a right margin, which closes the strip with cellPadding.
        params.rightMargin = UserSession.cellPadding;
        itemView.setOnClickListener(view -> {
            ShenceEvent.eventElementClick(context, "主题推荐", String.valueOf(video.id), clickPosition);
            ThemeProfileActivity.start(context, video.id, "主题推荐");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        vlistContainer.addView(itemView, params);
    }

    /**
     * 视口
     */
    public static class ViewHolder extends BaseViewHolder {
        public TextView title;
        public TextView subTitle;
        public TextView themeVideoCount;
        public LinearLayout vlistContainer;

        public ViewHolder(View root) {
            super(root);
            title = root.findViewById(R.id.title);
            subTitle = root.findViewById(R.id.subTitle);
            themeVideoCount = root.findViewById(R.id.themeVideoCount);
            vlistContainer = root.findViewById(R.id.vlistContainer);
        }
    }

}
