/*
 * Shows a paged list of columns in a recycler view, with an optional banner cell at the top and
 * one video cell per column, and keeps list scrolling tied to a shared video player. Each page
 * load runs fetch, which stores the whole ColumnPage, and composingModel then reads that page's
 * banner to decide the first cell. A scroll helper starts playback of the first column cell in the
 * visible range, and a refresh queues playback of the cell at position 0. The lifecycle callbacks
 * and the back key are all forwarded to GlobalPlayer for this activity.
 */
package com.talbevia.find.column.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.talbevia.find.R;
import com.talbevia.find.common.BaseRecycleActivity;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.api.ColumnApi;
import com.talbevia.find.common.cell.ColumnCell;
import com.talbevia.find.common.cell.ColumnImageCell;
import com.talbevia.find.common.cell.ColumnPreviewCell;
import com.talbevia.find.common.player.VideoListScrollHelper;
import com.talbevia.find.common.utils.FloatManager;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.Column;
import com.talbevia.framework.domain.ColumnPage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import background.worker.TaskScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ColumnListActivity extends BaseRecycleActivity<Column> {

    /**
     * Set only by fetch and read by composingModel for its banner image, so fetch must run before
     * any refresh build or this is still null.
     */
    public ColumnPage columnPage;
    public ColumnImageCell columnImageCell;

    @Override
    public List<BaseCell<?>> composingModel(List<? extends Column> currentData) {
        return null;
    }

    @Override
    public List<BaseCell<?>> composingModel(List<? extends Column> models, boolean isRefresh) {
        List<BaseCell<?>> cells = new ArrayList<>();
        // The banner is added only on a refresh, so loading later pages never adds a second
        // banner.
        if (isRefresh && !TextUtils.isEmpty(columnPage.bannerImg)) {
            columnImageCell = new ColumnImageCell(this, columnPage);
            columnImageCell.setCloseListener(v -> {
                // Closing the banner removes just that cell from the adapter; the column cells
                // below it shift up by one position.
                adapter.removeModel(columnImageCell);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            cells.add(columnImageCell);
        }
        for (Column column : models) {
            // Preview columns get a preview cell, and only ColumnCell instances are ever asked to
            // play video.
            if (column.isPreviewColumn) {
                cells.add(new ColumnPreviewCell(this, column));
            } else {
                cells.add(new ColumnCell(this, column));
            }
        }
        return cells;
    }

    @Override
    public List<Column> fetch(int pageNum, int pageSize, AtomicBoolean remain) {
        columnPage = ColumnApi.getInstance().getColumns(pageNum, pageSize, remain);
        return columnPage.columnList;
    }

    @Override
    public String getPageTitle() {
        return "专栏广场";
    }

    @Override
    public int getLayout() {
        return R.layout.activity_column_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FloatManager manager = new FloatManager(this);
        VideoListScrollHelper scrollHelper = new VideoListScrollHelper(recyclerView);
        scrollHelper.start(this, new VideoListScrollHelper.PlayPosCallback() {
            @Override
            public void cancelDelayTask() {
                TaskScheduler.cancel("playerCell");
            }

            @Override
            public void onPlay(int start, int end) {
                if (start >= 0 && end >= 0) {
                    // Walks the range from start to end inclusive and stops at the first
                    // ColumnCell, so at most one video starts per callback; for example, with
                    // range 0 to 3 and a banner at 0, the cell at 1 plays.
                    for (; start <= end; start++) {
                        BaseCell cell = adapter.getModel(start);
                        if (cell instanceof ColumnCell) {
                            ((ColumnCell) cell).playVideo();
                            break;
                        }
                    }
                }
            }
        });
        manager.loadFloatBanner(2);
        ShenceEvent.logPageView(this, null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        GlobalPlayer.getInstance().onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalPlayer.getInstance().onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalPlayer.getInstance().onDestroy(this);
    }

    @Override
    public void onRefreshSuccess(boolean isClear) {
        // A clearing refresh first tears down this activity's player state, so a video from the
        // old list does not keep playing.
        if (isClear) {
            GlobalPlayer.getInstance().onDestroy(this);
        }
        TaskScheduler.post(() -> {
            // Only position 0 is checked, so when the banner cell is first nothing starts playing
            // here, and playback waits for the scroll callback.
            BaseCell cell = adapter.getModel(0);
            if (cell instanceof ColumnCell) {
                ((ColumnCell) cell).playVideo();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only when this activity's player is playing and the player itself
            // handles the key; otherwise the normal back handling runs.
            if (GlobalPlayer.getInstance().isPlaying(this) && GlobalPlayer.getInstance().onKeyDown(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
