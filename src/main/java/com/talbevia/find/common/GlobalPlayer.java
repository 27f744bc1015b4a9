/*
 * Keeps at most one active video view per Context in a shared singleton map and forwards
 * lifecycle, scroll and key events to it. play releases whatever view was registered for the key,
 * unless the same view is already playing the same URL. It then registers the new view and starts
 * it. onDestroy and scrollPos release and unregister it.
 */
package com.talbevia.find.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.talbevia.find.common.widget.BaseDQVideoView;

import app.log.Logger;

import java.util.HashMap;

public class GlobalPlayer {

    public static GlobalPlayer player = new GlobalPlayer();

    public HashMap<Context, BaseDQVideoView> videoMap = new HashMap<>(3);

    public static GlobalPlayer getInstance() {
        return player;
    }

    /**
     * True whenever a view is registered for the key, whether or not it is actually playing.
     */
    public boolean isPlaying(Context key) {
        BaseDQVideoView view = videoMap.get(key);
        return view != null;
    }

    public void play(Context key, BaseDQVideoView videoView, String url) {
        // -1 is passed on as the start position.
        play(key, videoView, url, -1);
    }

    public void play(Context key, BaseDQVideoView videoView, String url, long position) {
        BaseDQVideoView old = videoMap.get(key);
        if (old != null) {
            if (old == videoView) {// 同一个View
                if (TextUtils.equals(url, old.getPlayingUrl()) && old.isPlaying()) {// 同一个播放器，且同一个URL, 且正在播放
                    return;
                } else {
                    old.release();
                }
            } else {
                old.release();
            }
        }
        videoMap.put(key, videoView);
        videoView.internalPlay(url, position);
    }

    public void onPause(Context key) {
        BaseDQVideoView videoView = videoMap.get(key);
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void onResume(Context key) {
        BaseDQVideoView videoView = videoMap.get(key);
        if (videoView != null) {
            videoView.resume();
        }
    }

    public void onDestroy(Context key) {
        BaseDQVideoView videoView = videoMap.get(key);
        if (videoView != null) {
            videoView.release();
            videoMap.remove(key);
        }
    }

    /**
     * The view's tag is read as its list position, and when it falls outside first..last the view
     * is released. Example: with items 7 to 12 visible, tag 5 releases the view and tag 9 keeps
     * it. A view without a tag is never released here.
     */
    public void scrollPos(Context key, int firstVisibleItem, int lastVisibleItem) {
        final BaseDQVideoView old = videoMap.get(key);
        if (old == null) {
            return;
        }

        Integer tag = (Integer) old.getTag();
        if (tag != null) {
            if (tag < firstVisibleItem || tag > lastVisibleItem) {
                old.release();
                videoMap.remove(key);
            }

        }
    }

    /**
     * Returns false when no view is registered, leaving the event to the caller.
     */
    public boolean onKeyDown(Context key, int keyCode, KeyEvent event) {
        BaseDQVideoView videoView = videoMap.get(key);
        if (videoView != null) {
            return videoView.onKeyDown(keyCode, event);
        }
        return false;
    }

    public void testPrint() {
        Logger.log("common-player", "keys:" + videoMap.keySet());
    }
}
