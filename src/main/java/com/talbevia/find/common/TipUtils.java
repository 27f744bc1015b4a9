package com.talbevia.find.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talbevia.find.R;

import app.prefs.PrefsStore;
import app.log.Logger;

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

}
