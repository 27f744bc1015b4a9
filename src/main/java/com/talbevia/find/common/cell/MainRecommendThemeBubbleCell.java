/*
 * Builds a horizontal row of theme tags for a recommendation feed. The cell keeps a theme list and
 * an activity, and its holder creator passes both to the ViewHolder, which inflates one tag per
 * theme into the container while the holder is being constructed. bindData adds nothing beyond the
 * base binding, so the row shows the themes the cell held when the holder was created. Each tag
 * opens that theme's profile page and reports a click with its 1-based slot number.
 */
package com.talbevia.find.common.cell;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.group.view.ThemeProfileActivity;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.framework.domain.Theme;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.UserSession;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

import java.util.List;

/**
 * 主题气泡样式
 */
public class MainRecommendThemeBubbleCell extends BaseCell<MainRecommendThemeBubbleCell.ViewHolder> {

    public List<Theme> themes;
    public Activity mContext;

    public MainRecommendThemeBubbleCell(Activity context, List<Theme> themes){
        mContext = context;
        this.themes = themes;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_main_theme_recommend;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        // Captures the cell's current list and activity, and the holder builds its tags from them
        // only once, when it is constructed.
        return view -> new ViewHolder(view, themes, mContext);
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
    }

    /**
     * 卡槽
     */
    public static class ViewHolder extends BaseViewHolder {
        public List<Theme> themes;
        public LinearLayout themeContainer;

        public ViewHolder(View root, List<Theme> themes, Activity activity) {
            super(root);
            this.themes = themes;
            themeContainer = root.findViewById(R.id.themeContainer);
            // index sets the margins and the 1-based slot number. With three themes, tag 1 gets
            // leftMargin cellPadding, tags 2 and 3 get itemInnerPadding, and tag 3 also gets
            // rightMargin cellPadding. A single theme gets cellPadding on both sides, and an empty
            // list leaves the container empty.
            int index = 0;
            for (Theme theme : themes) {
                View itemView = LayoutInflater.from(activity).inflate(R.layout.tag_theme_layout, null);
                TextView themeTag = itemView.findViewById(R.id.themeTag);
                themeTag.setText(theme.name);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (index == 0){
                    params.leftMargin = UserSession.cellPadding;
                } else {
                    params.leftMargin = UserSession.itemInnerPadding;
                }
                if (index == themes.size() - 1){
                    params.rightMargin = UserSession.cellPadding;
                }
                // Each tag view gets an analytics ID made of a fixed label and the slot number,
                // which is index + 1.
                ShenceUtils.setViewID(itemView, "卡槽" + (index + 1));
                // The value is copied into an effectively final local so each listener keeps its
                // own slot, because index keeps changing through the loop.
                int itemIndex = index;
                themeTag.setOnClickListener(view -> {
                    ThemeProfileActivity.start(activity, theme.id, "主题气泡推荐", itemIndex + 1);
                    ShenceEvent.eventElementClick(activity, "气泡主题推荐", String.valueOf(theme.id), itemIndex + 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                themeContainer.addView(itemView, params);
                index++;
            }
        }
    }

}
