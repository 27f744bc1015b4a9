package com.talbevia.find.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.ArticleUserLayout;

import app.prefs.PrefsStore;
import app.log.Logger;

import it.sephiroth.android.library.xtooltip.Tooltip;

public class TipUtils {

    public static boolean flowerTip = false;
    public static boolean isFlowerTipShowed() {
        // The in-memory flag covers the current run; the stored key covers earlier runs.
        return flowerTip || PrefsStore.getBoolean("discover_flower_tip", false);
    }

    public static void showTip(Context context, View view) {
        if (flowerTip) return;
        try {
            PopupWindow popupWindow;
            View contentView = View.inflate(context, R.layout.view_tiplayout, null);
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(view);
            // Set only after the popup is shown, so a failure before this leaves the flag false
            // and a later call retries; the exception is only logged.
            flowerTip = true;
            PrefsStore.putBoolean("discover_flower_tip", flowerTip);
        } catch (Exception e) {
            Logger.error("adventure-main", e);
        }
    }

    public static boolean videoFollowTip = false;
    public static boolean isVideoFollowTiped() {
        // Same rule as the flower tip: the flag for this run, the stored key for earlier runs.
        return videoFollowTip || PrefsStore.getBoolean("video_follow_tip", false);
    }

    /**
     * Points once at the follow button of the video's author; it counts as shown only when the
     * tooltip could attach to the button.
     */
    public static void showVideoFollowTip(FragmentActivity activity, ArticleUserLayout userLayout) {
        if (activity == null || userLayout == null || isVideoFollowTiped()) return;
        if (TipManager.showTip(activity, "关注TA，第一时间看到TA的新视频", userLayout.follow, Tooltip.Gravity.TOP)) {
            videoFollowTip = true;
            PrefsStore.putBoolean("video_follow_tip", true);
        }
    }
}
