/*
 * Shows a theme card with its cover, name, follower count and an optional follow button. mode and
 * isPop are set at construction. mode decides whether the follow button shows and what a row tap
 * does; isPop is only passed on to ActionPresenter.follow. A row tap either opens the theme
 * profile or posts the Theme object on the default EventBus for a subscriber to handle. Both the
 * row tap and the follow tap report to Sensors Data auto-tracking.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.group.view.ThemeProfileActivity;
import com.talbevia.framework.domain.Theme;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;
import app.core.Dimens;
import app.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class ThemeCell extends BaseCell<ThemeCell.ViewHolder> {

    public Theme theme;
    /**
     * 1 hides the follow button. 0 opens the theme profile on tap. Any value other than 0,
     * including 1, posts the theme on the EventBus instead.
     */
    public int mode;
    public Context context;
    /**
     * Not used for display. It is passed unchanged as the last argument of the follow action.
     */
    public boolean isPop;

    public ThemeCell(Context context, Theme theme, int mode) {
        // The three-argument form sets isPop to false.
        this(context, theme, mode, false);
    }

    public ThemeCell(Context context, Theme theme, int mode, boolean isPop) {
        this.context = context;
        this.theme = theme;
        this.mode = mode;
        this.isPop = isPop;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_theme;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        ImageLoader loader = ImageLoader.forUrl(theme.cover);
        // The corner value is set on the loader before into(), so this load uses
        // Dimens.cornerCover.
        loader.setPadding(Dimens.cornerCover, Dimens.cornerCover, Dimens.cornerCover, Dimens.cornerCover);
        loader.into(context, holder.cover, null);
        holder.title.setText(theme.name);
        holder.followCount.setText(theme.focusCount + "人关注");
        // In mode 1 the follow button is hidden and no listener is attached. In every other mode
        // the button is shown and its click is rebound on each bind.
        if (mode == 1) {
            holder.follow.setVisibility(View.GONE);
        } else {
            holder.follow.setVisibility(View.VISIBLE);
            holder.follow.setOnClickListener(v -> {
                ActionPresenter.follow(context, holder.follow, theme, holder.followCount, isPop);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Only an isFocus value of exactly 1 shows the followed text; any other value shows
            // the add-follow text. Only the text changes here; the button's selected state is not
            // set.
            if (theme.isFocus == 1) {
                holder.follow.setText("已关注");
            } else {
                holder.follow.setText("+  关注");
            }
        }
        holder.itemView.setOnClickListener(v -> {
            // mode is read when the tap happens, so changing the field after binding changes what
            // a tap does. It does not change the follow button's visibility until the next bind.
            if (mode == 0) {
                ThemeProfileActivity.start(context, theme);
            } else {
                EventBus.getDefault().post(theme);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public static class ViewHolder extends BaseViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView followCount;
        public TextView follow;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
            // The follower-count text lives in the view with id timestamp in this layout.
            followCount = itemView.findViewById(R.id.timestamp);
            follow = itemView.findViewById(R.id.follow);
        }
    }
}
