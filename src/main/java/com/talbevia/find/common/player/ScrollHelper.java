/*
 * Reports the visible item range of a RecyclerView to the shared GlobalPlayer whenever scrolling
 * comes to rest. The constructor caches the list's layout manager, and start registers the scroll
 * listener that reads positions from it.
 */
package com.talbevia.find.common.player;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevia.find.common.GlobalPlayer;

public class ScrollHelper {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public ScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The cast throws if the layout manager is not a LinearLayoutManager, so the manager must
        // be set before this helper is built.
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    public void start(final Context context) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state triggers a report, so positions are read once per scroll
                // rather than on every frame; partly visible items count as visible here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    GlobalPlayer.getInstance().scrollPos(context, firstPos, lastPos);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {

            }
        });
    }
}
