/*
 * Renders one column card: a header with an optional issue number and summary, a main player bound
 * to the first entry of the column's video list, and up to two smaller slots for the second and
 * third entries, plus a details link when there are more. Callers bind data with showColumn, which
 * stores the column and list position that playVideo later reads, so showColumn must run before
 * playVideo. Taps on the main cover, the details link or a slot open the column profile screen.
 * The slots also pass their list index, and each tap is reported to the analytics helper.
 */
package com.talbevia.find.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;
import app.core.UserSession;
import app.image.ImageLoader;
import background.worker.TaskScheduler;

import com.talbevia.find.R;
import com.talbevia.find.column.view.ColumnProfileActivity;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.Column;
import com.talbevia.framework.domain.ColumnItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 类型： 专栏
 */
public class ColumnLayout extends FrameLayout {

    public TextView stage;
    public TextView columnName;
    public TextView columnDes;
    /**
     * Set by showColumn and read by the click handlers and the delayed playback task; it stays
     * null until the first bind.
     */
    public Column column;

    public View videoMoreLayout;
    public View videoLayout1;
    public View videoLayout2;
    public DQVideoView4Column videoView;
    /**
     * List position of this card, written by showColumn and set as the video view's tag right
     * before playback starts.
     */
    public int position;

    public ColumnLayout(Context context) {
        super(context);
        init(context);
    }

    public ColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColumnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the card layout into this view and caches its children; every constructor calls it,
     * so the view fields are filled once construction ends, provided the layout holds these ids.
     */
    private void init(Context context) {

        inflate(context, R.layout.view_column_layout, this);
        stage = (TextView) findViewById(R.id.stage);
        videoView = findViewById(R.id.videoView);
        columnName = (TextView) findViewById(R.id.columnName);
        columnDes = (TextView) findViewById(R.id.columnDes);

        videoMoreLayout = findViewById(R.id.moreLayout);
        videoLayout1 = findViewById(R.id.videoLayout1);
        videoLayout2 = findViewById(R.id.videoLayout2);

    }

    /**
     * Opens the profile for the whole column with no entry index; the main cover and the details
     * link use it.
     */
    private void launch() {
        ColumnProfileActivity.start(DensityUtils.getActivity(this), column);
    }

    @SuppressLint("SetTextI18n")
    private void showColumnItem(final View layout, final ColumnItem item, final int index) {
        if (item == null) {
            layout.setVisibility(GONE);
            return;
        }
        layout.setVisibility(VISIBLE);
        layout.setOnClickListener((view) -> {
            ColumnProfileActivity.start(DensityUtils.getActivity(this), column, index);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        ImageView videoCover = layout.findViewById(R.id.videoCover);
        TextView videoName = layout.findViewById(R.id.videoName);
        TextView videoViewCount = layout.findViewById(R.id.joinCount);

        // The slot cover loads from the entry's own image URL with the shared card corner size,
        // and shows a 16:9 placeholder while loading.
        ImageLoader imageLoader = ImageLoader.forUrl(item.getImgUrl());
        imageLoader.setPadding(UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard);
        imageLoader.setPlaceholder(R.drawable.icon_column_16vs9);
        imageLoader.into(getContext(), videoCover, null);
        videoName.setText(item.getName());
        videoViewCount.setText(item.getViews() + "人浏览过");

    }

    /**
     * Waits one second, then plays the first entry muted in the card's video view. It plays only
     * if a column with at least one entry is bound and the host is a BaseToolbarActivity that is
     * alive and in the foreground; any other host gets nothing played.
     */
    public void playVideo() {
        TaskScheduler.postDelayed("playerCell", () -> {
            if (column != null && column.getVlist() != null && column.getVlist().size() > 0) {
                Activity activity = DensityUtils.getActivity(ColumnLayout.this);
                // The card may have left its screen by the time this delayed task runs, so a
                // missing or destroyed activity ends the task.
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                if (activity instanceof BaseToolbarActivity) {
                    if (((BaseToolbarActivity) activity).isForeground()) {
                        ColumnItem item = column.getVlist().get(0);
                        // The position tag goes on before play is called, so the player can match
                        // the view to this card's list position.
                        videoView.setTag(position);
                        GlobalPlayer.getInstance().play(activity, videoView, item.getVideoUrl(), item.getId());
                        videoView.setMute();
                    }
                }
            }
        }, 1000L);
    }

    /**
     * Requires a non-null column. For the stage label, a stage of 12 is wrapped in the label text
     * and only "12" is passed to the highlight helper.
     */
    public void showColumn(final Column column, int position) {
        this.column = column;
        if (!TextUtils.isEmpty(column.getStage())) {
            stage.setVisibility(VISIBLE);
            stage.setText(DensityUtils.highlightText("第 " + column.getStage() + " 期", new String[]{column.getStage()}));
        } else {
            stage.setVisibility(GONE);
        }
        columnName.setText(column.getName());
        if (!TextUtils.isEmpty(column.getSummary())) {
            columnDes.setVisibility(VISIBLE);
            columnDes.setText(column.getSummary());
        } else {
            columnDes.setVisibility(GONE);
        }
        // Entry 0 drives the main player, but the player's cover image comes from the column's
        // image URL, not the entry's.
        if (column.getVlist() != null && column.getVlist().size() > 0) {
            ColumnItem item = column.getVlist().get(0);
            videoView.setLoggerContent(item);
            videoView.setPlayParams(item.getName(), item.getVideoUrl(), column.getImgUrl());
            ShenceUtils.setViewID(videoView.getPlayerClickLayout(), "卡槽1-主视频");
            videoView.setCoverClickListener((view) -> {
                launch();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            videoView.setCoverShow();
        } else
            videoView.setCoverClickListener(null);

        this.position = position;
        ShenceUtils.setViewID(videoLayout1, "卡槽2");
        ShenceUtils.setViewID(videoLayout2, "卡槽3");
        ShenceUtils.setViewID(videoMoreLayout, "查看详情");
        // Slot choice by list size: with 0 or 1 entries both slots and the details link are
        // hidden. With 2 the first slot is filled and the second hidden, and with 3 both are
        // filled. With 4 or more both are filled and the details link is shown, since entries past
        // index 2 have no slot.
        if (column.getVlist() != null && column.getVlist().size() > 1) {
            if (column.getVlist().size() == 2) {
                videoMoreLayout.setVisibility(GONE);
                showColumnItem(videoLayout1, column.getVlist().get(1), 1);
                showColumnItem(videoLayout2, null, 2);
            } else if (column.getVlist().size() == 3) {
                showColumnItem(videoLayout1, column.getVlist().get(1), 1);
                showColumnItem(videoLayout2, column.getVlist().get(2), 2);
                videoMoreLayout.setVisibility(GONE);
            } else {
                showColumnItem(videoLayout1, column.getVlist().get(1), 1);
                showColumnItem(videoLayout2, column.getVlist().get(2), 2);
                videoMoreLayout.setVisibility(VISIBLE);
                videoMoreLayout.setOnClickListener((view) -> {
                    launch();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        } else {
            videoMoreLayout.setVisibility(GONE);
            showColumnItem(videoLayout1, null, 1);
            showColumnItem(videoLayout2, null, 2);
        }

    }
}
