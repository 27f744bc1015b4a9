/*
 * Lays out a column's video entries as a horizontal strip of fixed-size cards and tracks which one
 * is playing. setColumnItems rebuilds the strip and tags each card's views with strings built from
 * the entry id. playIndex later finds those views by tag to center the chosen card and switch its
 * play and mask indicators. Taps and playNext only report an index to the registered listener, so
 * the highlight moves only when playIndex is called.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import app.core.UserSession;
import app.image.ImageLoader;

import com.talbevia.find.R;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.framework.domain.Column;
import com.talbevia.framework.domain.ColumnItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 类型： 专栏内部视频列表
 */
public class ColumnListVideoLayout extends FrameLayout {

    /**
     * Receives a 0-based index into the bound entry list, both for taps and for playNext.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public HorizontalScrollView mHorizontalScrollView;
    public LinearLayout columnContainer;
    /**
     * Width that fits three cards between the outer cell padding and two inner gaps. With 1080 px,
     * 30 px cell padding and 15 px inner padding it is (1080 - 60 - 30) / 3 = 330.
     */
    public int itemWidth = (DensityUtils.getScreenWidth() - UserSession.cellPadding * 2 - UserSession.itemInnerPadding * 2) / 3;
    public int itemHeight;
    public List<ColumnItem> items;
    /**
     * Index last passed to playIndex; it is -1 until then, so the first playNext yields 0.
     */
    public int lastPlayIndex = -1;

    public ColumnListVideoLayout(Context context) {
        super(context);
        init(context);
    }

    public ColumnListVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColumnListVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_column_listvideo, this);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.columnContainerScrollView);
        columnContainer = (LinearLayout) findViewById(R.id.columnContainer);
    }

    public int getLastPlayIndex() {
        return lastPlayIndex;
    }

    /**
     * Requires a valid index and a strip already built by setColumnItems for the current entries.
     * It scrolls so the card's center lines up with the scroll view's center: a card at x 700 with
     * width 330 in a 1080 wide view gives 865 - 540 = 325.
     */
    public void playIndex(int position) {
        ColumnItem item = items.get(position);
        View parent = findViewWithTag("item" + item.getId());
        int scrollViewWidth = mHorizontalScrollView.getWidth();
        int x = (int) parent.getX();
        int itemCenter = x + parent.getWidth() / 2;
        int scrollX = itemCenter - scrollViewWidth / 2;
        mHorizontalScrollView.smoothScrollTo(scrollX, 0);

        lastPlayIndex = position;

        // Every card is updated, not just the old and new ones: the chosen card shows the playing
        // indicator without its mask, and all others show the play icon and mask. Lookups go by
        // entry id, so duplicate ids would resolve to the first matching view.
        int i = 0;
        for (ColumnItem clm : items) {
            ImageView playIcon = (ImageView) findViewWithTag("icon" + clm.getId());
            ImageView playing = (ImageView) findViewWithTag("playing" + clm.getId());
            View mask = findViewWithTag("mask" + clm.getId());
            if (i == lastPlayIndex) {
                playIcon.setVisibility(GONE);
                playing.setVisibility(VISIBLE);
                mask.setVisibility(GONE);
            } else {
                playIcon.setVisibility(VISIBLE);
                playing.setVisibility(GONE);
                mask.setVisibility(VISIBLE);
            }
            i++;
        }

    }

    /**
     * Advances cyclically: with 3 entries, 2 becomes 0. The list must be non-empty, since an int
     * modulo by zero throws.
     */
    public void playNext() {
        lastPlayIndex++;
        lastPlayIndex %= items.size();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(lastPlayIndex);
        }
    }

    /**
     * Hides the whole view when the list is null or empty. Existing cards are removed before the
     * null check, so an empty bind leaves no stale cards. Type 1 puts the name in the columnName
     * label; any other value uses columnBottomName.
     */
    public void setColumnItems(Column column, int type) {
        items = column.getVlist();
        if (items != null && items.size() > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        columnContainer.removeAllViews();
        if (items == null) {
            return;
        }
        // Cards use a 4:3 ratio: 330 px wide gives 330 * 3 / 4 = 247.
        itemHeight = itemWidth * 3 / 4;

        for (int i = 0; i < items.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_column_videoitem, null);
            View videoItemLayout = view.findViewById(R.id.videoItemLayout);
            // The cast requires videoItemLayout to sit inside a LinearLayout in the item layout;
            // its size is fixed here so the cover matches itemWidth and itemHeight.
            LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) videoItemLayout.getLayoutParams();
            itemParams.width = itemWidth;
            itemParams.height = itemHeight;
            videoItemLayout.setLayoutParams(itemParams);
            // Margins: the first card gets the cell padding on its left and the last one gets it
            // on its right, while the others get the inner padding on the left as gaps. A single
            // card gets only the left cell padding, because index 0 skips the else branch.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = UserSession.itemInnerPadding;
            if (i == 0) {
                params.leftMargin = UserSession.cellPadding;
            } else if (i == items.size() - 1) {
                params.rightMargin = UserSession.cellPadding;
            }
            columnContainer.addView(view, params);

            final ColumnItem item = items.get(i);
            // These tags are playIndex's only link to a card, so they must stay in step with the
            // tag strings built there.
            view.setTag("item" + item.getId());
            final ImageView cover = (ImageView) view.findViewById(R.id.columnCover);
            final View mask = view.findViewById(R.id.columnCoverMask);
            mask.setTag("mask" + item.getId());
            ImageLoader imageLoader = ImageLoader.forUrl(item.getImgUrl());
            imageLoader.setPlaceholder(R.drawable.icon_column_4vs3);
            imageLoader.setPadding(UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard);
            imageLoader.into(getContext(), cover, null);
            final ImageView icon = (ImageView) view.findViewById(R.id.columnPlayIcon);
            icon.setTag("icon" + item.getId());
            final ImageView playing = (ImageView) view.findViewById(R.id.columnPlaying);
            playing.setTag("playing" + item.getId());
            TextView name;
            if (type == 1) {
                name = (TextView) view.findViewById(R.id.columnName);
            } else
                name = (TextView) view.findViewById(R.id.columnBottomName);
            name.setVisibility(VISIBLE);
            name.setText(item.getName());
            ShenceUtils.setViewID(view, "卡槽" + (i + 1));
            // Copy of the loop index for the click lambda.
            final int index = i;
            view.setOnClickListener((v) -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
