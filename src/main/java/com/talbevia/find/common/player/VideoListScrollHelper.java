/*
 * When a list stops scrolling, reports the range of fully visible items to GlobalPlayer and then
 * asks the callback to start playback in that range. Playback is skipped on a 4G network unless
 * the 4G auto-play preference was on when this helper was built, since that preference is read
 * only once, in the constructor. While the list moves, cancelDelayTask is called once per scroll,
 * and the scolling flag guards that call. The idle state resets the flag.
 */
package com.talbevia.find.common.player;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

import com.talbevia.find.common.GlobalPlayer;

import app.prefs.PrefsStore;
import app.util2.NetworkUtil;

public class VideoListScrollHelper {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * True from the first non-idle state until the next idle state, so repeated dragging and
     * settling states cancel only once.
     */
    public boolean scolling = false;
    public boolean autoPlay4G = false;

    public VideoListScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        this.autoPlay4G = PrefsStore.getBoolean("4g_auto_play", false);
    }

    public void start(final Context context, final PlayPosCallback callback) {
        DensityUtils.dp2px(60.0F);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scolling = false;
                    // Completely visible positions mean a half-shown row is never chosen; when no
                    // row is fully visible, both values are RecyclerView.NO_POSITION (-1) and are
                    // passed on unchanged.
                    int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();

                    // GlobalPlayer hears of the new range even when the 4G check below skips
                    // playback.
                    GlobalPlayer.getInstance().scrollPos(context, firstPos, lastPos);

                    if (NetworkUtil.isFourGNetwork() && !autoPlay4G) {
                        return;
                    }

                    callback.onPlay(firstPos, lastPos);

                } else {
                    if (!scolling) {
                        scolling = true;
                        callback.cancelDelayTask();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {

            }
        });
    }

    public interface PlayPosCallback {
        void onPlay(int firstPos, int lastPos);
        void cancelDelayTask();
    }

}
