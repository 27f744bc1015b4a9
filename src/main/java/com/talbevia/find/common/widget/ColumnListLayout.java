/*
 * Shows a horizontally scrolling row of 16:9 column cards, followed by one fixed card that opens
 * the full column list, and auto-scrolls the row every three seconds while attached to a window.
 * setColumns rebuilds the cards and copies the list. The attach and detach callbacks set the
 * attached flag, which scheduleAutoScroll checks before posting each step. Each step moves
 * currentIndex through the copied list only, wraps at its size, and centres that card in the
 * scroll view. Tapping a card opens its notice link if it is a preview column, otherwise its
 * profile page.
 */
package com.talbevia.find.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.talbevia.find.common.GotoExecutor;

import com.talbevia.find.column.view.ColumnListActivity;
import com.talbevia.find.column.view.ColumnProfileActivity;
import com.talbevia.framework.domain.Column;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import modules.app.common.analytics.sensors.SensorsHelper;
import app.core.Dimens;
import app.image.ImageLoader;
import background.worker.TaskScheduler;

import com.talbevia.find.R;

import java.util.ArrayList;
import java.util.List;

public class ColumnListLayout extends FrameLayout {
    /**
     * Copy of the last non-empty list given to setColumns; its size, not the child count, sets
     * where auto-scroll wraps.
     */
    public List<Column> columns = new ArrayList<>();
    /**
     * Index of the card last scrolled to; it always stays below columns.size(), so auto-scroll
     * never reaches the trailing list card.
     */
    public int currentIndex;
    public LinearLayout columnContainer;
    public HorizontalScrollView scrollView;
    public boolean attached;

    public ColumnListLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ColumnListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ColumnListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called by every constructor, so columnContainer and scrollView are set before setColumns can
     * run.
     */
    public final void initViews(Context context) {
        inflate(context, 2131427629, this);
        columnContainer = findViewById(2131230843);
        scrollView = findViewById(R.id.scrollView);
    }

    /**
     * Posts nothing when detached or with no columns, which stops the self-repeating chain.
     * Cancelling under the same key that postDelayed uses comes first, so each call replaces the
     * pending step instead of adding a second one.
     */
    public final void scheduleAutoScroll() {
        if (!attached || columns.isEmpty()) {
            return;
        }
        TaskScheduler.cancel(this.hashCode());
        TaskScheduler.postDelayed(this.hashCode(), () -> {
            currentIndex++;
            // With 3 columns, index 2 becomes 3 and wraps to 0, scrolling back to the first card.
            currentIndex = currentIndex % columns.size();
            // Skips the scroll when the container holds fewer children than the index needs, but
            // still reschedules.
            if (currentIndex < columnContainer.getChildCount()) {
                int width = scrollView.getWidth();
                View child = columnContainer.getChildAt(currentIndex);
                int left = (int) child.getX();
                int center = left + child.getWidth() / 2;
                // Centres the card: for a 1080-wide scroll view and a card at x 1000 with width
                // 900, the centre is 1450 and the scroll target is 1450 - 540 = 910.
                scrollView.smoothScrollTo(center - width / 2, 0);
            }
            scheduleAutoScroll();
        }, 3000);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before scheduling so the check at the start of scheduleAutoScroll passes.
        attached = true;
        scheduleAutoScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Drops the pending step so nothing runs while off screen; the cleared flag also blocks
        // any rescheduling.
        TaskScheduler.cancel(this.hashCode());
    }

    @SuppressLint("SetTextI18n")
    public void setColumns(List<Column> columns) {
        // Views are removed even for null or empty input, but then the method returns and the
        // copied list is left as it was.
        columnContainer.removeAllViews();
        if (columns == null || columns.size() == 0) {
            return;
        }
        this.columns.clear();
        this.columns.addAll(columns);

        // Each card spans the screen minus both page margins at 16:9; with a 1080 screen and a
        // margin of 30 that is 1020 wide and 1020*9/16 = 573 tall after integer division.
        int itemWidth = DensityUtils.getScreenWidth() - Dimens.pageMargin * 2;
        int itemHeight = itemWidth * 9 / 16;
        for (int i = 0; i < columns.size(); i++) {
            Column col = columns.get(i);
            View columnHolder = LayoutInflater.from(getContext()).inflate(2131427586, null);
            ImageView image = columnHolder.findViewById(2131231518);
            TextView infoTV = columnHolder.findViewById(2131231517);

            // The video count is hidden for preview columns and for columns with no videos.
            if (col.getVlist() == null || col.getVlist().size() == 0 || col.isPreviewColumn) {
                infoTV.setVisibility(View.GONE);
            } else {
                infoTV.setVisibility(View.VISIBLE);
                infoTV.setText("本期共" + col.getVlist().size() + "个视频");
            }
            ImageLoader request = ImageLoader.load(col.getImgUrl());
            request.placeholder(2131165400);
            int radius = Dimens.cornerRadius;
            request.topLeftRadius = radius;
            request.bottomLeftRadius = radius;
            request.bottomRightRadius = radius;
            request.topRightRadius = radius;
            request.into(getContext(), image, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.leftMargin = Dimens.itemSpacing;
            // The first card uses the page margin on its left and the others use the item spacing,
            // so the row starts at the page edge.
            if (i == 0) {
                params.leftMargin = Dimens.pageMargin;
            }
            
            // Analytics slot labels are numbered from 1.
            SensorsHelper.setElementContent(image,"卡槽"+(i+1));
            image.setOnClickListener(v -> {
                // col is captured per iteration, so each card's listener acts on its own column.
                if (col.isPreviewColumn) {
                    GotoExecutor.execute(DensityUtils.getActivity(this), 2, col.getNoticeUrl());
                } else {
                    ColumnProfileActivity.start(DensityUtils.getActivity(this), col, 0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            columnContainer.addView(columnHolder, params);
        }

        // Trailing card with a fixed image and no count label; its right page margin closes the
        // row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        View columnHolder = LayoutInflater.from(getContext()).inflate(2131427586, null);
        ImageView image = columnHolder.findViewById(2131231518);
        TextView infoTV = columnHolder.findViewById(2131231517);
        infoTV.setVisibility(View.GONE);
        ImageLoader request = new ImageLoader(2131165522, false);
        int radius = Dimens.cornerRadius;
        request.topLeftRadius = radius;
        request.bottomLeftRadius = radius;
        request.bottomRightRadius = radius;
        request.topRightRadius = radius;
        request.into(getContext(), image, null);
        params.leftMargin = Dimens.itemSpacing;
        params.rightMargin = Dimens.pageMargin;
        columnContainer.addView(columnHolder, params);
        image.setOnClickListener(v -> {
            Activity activity = DensityUtils.getActivity(this);
            // Starts the list screen only when an Activity is found for this view.
            if (activity != null) {
                activity.startActivity(new Intent(activity, ColumnListActivity.class));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Restarts auto-scroll after the rebuild; it posts nothing until the view is attached.
        scheduleAutoScroll();
    }
}
