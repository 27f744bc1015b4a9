/*
 * Shows a horizontally paged banner of column cards that advances by itself every three seconds
 * while the view is attached to a window. setColumns appends one shared "more" card to the
 * caller's list and builds the adapter. The adapter inflates a cover per page, records first
 * impressions in a shared id set and routes taps by card kind. The id set is handed to the adapter
 * when the adapter is built, so setUniqueIds must be called before setColumns. Attaching starts
 * the auto-scroll loop and detaching stops it.
 */
package com.talbevia.find.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.DensityUtils;
import app.util.StringUtils;
import app.core.UserSession;
import app.image.ImageLoader;
import background.worker.TaskScheduler;

import com.talbevia.find.R;
import com.talbevia.find.column.view.ColumnListActivity;
import com.talbevia.find.column.view.ColumnProfileActivity;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.Column;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Set;

/**
 * 类型： 专栏列表 (依赖viewpager)
 */
public class ColumnListLayoutWithViewPager extends FrameLayout {
    public ViewPager viewPager;
    /**
     * Index of the page the auto-scroll last moved to.
     */
    public int currentPos;
    /**
     * True between attach and detach; startScroll checks it before posting, so the loop ends once
     * the view is detached.
     */
    public boolean attach;
    public ColumnPagerAdapter adapter;
    /**
     * Single "more" card reused across setColumns calls; its nonzero nativeRes is what the adapter
     * uses to tell it apart from real columns.
     */
    public Column loadMoreColumn;
    /**
     * Ids of columns whose banner impression has been handled; the adapter shares and writes this
     * set, so deduplication carries over when the adapter is rebuilt.
     */
    public Set<Long> uniqueIds;

    public ColumnListLayoutWithViewPager(Context context) {
        super(context);
        init(context);
    }

    public ColumnListLayoutWithViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColumnListLayoutWithViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_column_listlayout_with_viewpager, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager spans the screen width minus the cell padding on each side, at a 16:9 ratio.
        // With a 1080 px screen and 30 px padding, width is 1020 and height is 1020 * 9 / 16 = 573
        // after integer division.
        int width = (DensityUtils.getScreenWidth() - UserSession.cellPadding * 2);
        int height = width * 9 / 16;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params.leftMargin = params.rightMargin = UserSession.cellPadding;
        viewPager.setLayoutParams(params);

    }

    /**
     * Runs a self-rescheduling task keyed by this view's hash code. The task under that key is
     * cancelled first, so repeated calls keep a single chain; each run moves one page forward and
     * posts the next run.
     */
    private void startScroll() {
        if (!attach) {
            return;
        }
        TaskScheduler.cancel(hashCode());
        TaskScheduler.postDelayed(hashCode(), () -> {
            if (adapter != null && adapter.getCount() > 0) {
                // Wraps to the first page after the last: with 4 pages and current item 3, (3 + 1)
                // % 4 = 0.
                currentPos = viewPager.getCurrentItem() + 1;
                currentPos %= adapter.getCount();
                viewPager.setCurrentItem(currentPos, true);
            }
            // Reschedules even when there is no adapter yet, so scrolling starts once setColumns
            // has supplied pages.
            startScroll();
        }, 3000L);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attach = true;
        startScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attach = false;
        // Cancelling removes the queued run, so no page change happens after detach; attach is
        // already false, so nothing is rescheduled.
        TaskScheduler.cancel(hashCode());
    }

    /**
     * Ignores a null or empty list. Otherwise it changes the caller's list by adding the "more"
     * card when the list does not already hold it, and builds a new adapter on every call with
     * this view's activity as context.
     */
    public void setColumns(List<Column> columns) {
        if (columns == null || columns.size() == 0) {
            return;
        }
        if (loadMoreColumn == null) {
            loadMoreColumn = new Column();
            loadMoreColumn.nativeRes = R.drawable.img_column_more;
        }
        if (!columns.contains(loadMoreColumn)) {
            columns.add(loadMoreColumn);
        }
        adapter = new ColumnPagerAdapter(DensityUtils.getActivity(this), columns, uniqueIds);
        viewPager.setPageMargin(UserSession.itemInnerPadding);
        // Keeps two pages on each side of the current one alive, so neighbouring covers are
        // already built before they are swiped to.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }

    public void setUniqueIds(Set<Long> uniqueIds) {
        this.uniqueIds = uniqueIds;
    }

    /**
     * Pager adapter whose page objects are the inflated views themselves. That is why
     * isViewFromObject compares by identity and destroyItem removes the object directly.
     */
    static public class ColumnPagerAdapter extends PagerAdapter {

        public List<Column> columns;
        public Context context;
        public Set<Long> uniqueIds;

        public ColumnPagerAdapter(Context context, List<Column> columns, Set<Long> uniqueIds) {
            this.columns = columns;
            this.context = context;
            this.uniqueIds = uniqueIds;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return columns.size();
        }

        @Override
        @SuppressLint("SetTextI18n")
        public Object instantiateItem(ViewGroup container, final int position) {
            final Column column = columns.get(position);

            // An impression is handled only the first time a column id is seen, and only while the
            // host is in the foreground; a host that is not a BaseToolbarActivity counts as
            // foreground. Every newly seen id goes into the set, but only preview columns send the
            // card-show event, with a 1-based position. The set must be non-null here.
            if (!uniqueIds.contains(column.getId())) {
                boolean isForeground = !(context instanceof BaseToolbarActivity) || ((BaseToolbarActivity) context).isForeground();
                if (isForeground) {
                    uniqueIds.add(column.getId());
                    if (column.isPreviewColumn) {
                        ShenceEvent.eventCardShow(context, "预告banner", String.valueOf(column.getId()), position + 1);
                    }
                }
            }

            View view = LayoutInflater.from(context).inflate(R.layout.main_video_item_index, null);
            final ImageView videoCover = view.findViewById(R.id.videoCover);
            final TextView videoCount = view.findViewById(R.id.videoCount);

            // The video count is hidden for preview columns and for columns without entries.
            if (column.getVlist() == null || column.getVlist().size() == 0 || column.isPreviewColumn) {
                videoCount.setVisibility(View.GONE);
            } else {
                videoCount.setVisibility(View.VISIBLE);
                videoCount.setText("本期共" + column.getVlist().size() + "个视频");
            }

            // A nonzero nativeRes selects a bundled drawable with no placeholder; other columns
            // load their image URL with a 16:9 placeholder.
            if (column.nativeRes != 0) {
                ImageLoader imageLoader = ImageLoader.forResource(column.nativeRes);
                imageLoader.setPadding(UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard);
                imageLoader.into(context, videoCover, null);
            } else {
                ImageLoader imageLoader = ImageLoader.forUrl(column.getImgUrl());
                imageLoader.setPlaceholder(R.drawable.icon_column_16vs9);
                imageLoader.setPadding(UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard);
                imageLoader.into(context, videoCover, null);
            }
            ShenceUtils.setViewID(videoCover, StringUtils.builder("卡槽").append(position + 1).toString());
            // Tap routing: the "more" card opens the column list screen. A preview column sends a
            // banner-click event and hands its notice URL to GotoExecutor. Any other column sends
            // a card-click event and opens its profile. Positions sent to analytics are 1-based.
            videoCover.setOnClickListener((l) -> {
                if (column.nativeRes != 0) {
                    Intent intent = new Intent(context, ColumnListActivity.class);
                    intent.putExtra("entrance_module", "往期专栏");
                    context.startActivity(intent);
                } else if (column.isPreviewColumn) {
                    ShenceEvent.eventCardClick(context, "bannerid", "预告banner", position + 1);
                    GotoExecutor.execute(context, 2, column.getNoticeUrl());
                } else {
                    ShenceEvent.eventElementClick(context, "专栏卡片", String.valueOf(column.getId()), position + 1);
                    ColumnProfileActivity.start(context, column);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(l);
            });
            // The page is inflated fresh on each call, added to the container and returned as the
            // page object.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
