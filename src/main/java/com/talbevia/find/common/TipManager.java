/*
 * Shows one-time tooltips anchored to a view, remembering in PrefsStore which ones were already
 * shown. init() copies the five stored flags into the static fields, and each show method checks
 * its field, tries to show, and sets the field and the stored flag only when showing succeeded.
 * init() must run before the show methods, otherwise every field is false and a tip already seen
 * is shown once more. The two four-argument builders differ only in style, width and animation.
 */
package com.talbevia.find.common;

import android.content.Context;
import android.view.View;

import app.util.DensityUtils;

import com.talbevia.find.R;

import app.prefs.PrefsStore;

import it.sephiroth.android.library.xtooltip.ClosePolicy;
import it.sephiroth.android.library.xtooltip.Tooltip;

public class TipManager {
    /**
     * In-memory copies of the stored flags. true means the tip was already shown and must not
     * appear again.
     */
    public static boolean flowerTip;
    public static boolean questionSupplement;
    public static boolean adoptTip;
    public static boolean firstAnswerTip;
    public static boolean discoverFlowerTip;
    
    /**
     * Each flag defaults to false when nothing is stored yet, so a fresh install shows every tip
     * once.
     */
    public static void init() {
        flowerTip = PrefsStore.getBoolean("flowerTip", false);
        questionSupplement = PrefsStore.getBoolean("questionSupplement", false);
        adoptTip  = PrefsStore.getBoolean("adoptTip", false);
        firstAnswerTip = PrefsStore.getBoolean("firstAnswerTip", false);
        discoverFlowerTip = PrefsStore.getBoolean("discoverFlowerTip", false);
    }
    
    public static void showAdoptTip(Context context, View anchorView) {
        // The flag is written only after showTip returns true. A tip skipped because the anchor
        // was not attached is tried again on the next call instead of being lost.
        if (TipManager.adoptTip) return;
        if (TipManager.showTip(context, "如果TA的回答对你有帮记得点采纳哦！", anchorView, Tooltip.Gravity.TOP)) {
            TipManager.adoptTip = true;
            PrefsStore.putBoolean("adoptTip", true);
        }
    }
    
    public static void showFindFlowerTip(Context context, View anchorView) {
        if (TipManager.discoverFlowerTip) return;
        // Uses the four-argument showFlowerTip, which has the flower style, full width and no
        // floating animation, placed below the anchor.
        if (TipManager.showFlowerTip(context, "回答问题可以获得红花，兑换各种神秘大礼", anchorView, Tooltip.Gravity.BOTTOM)) {
            TipManager.discoverFlowerTip = true;
            PrefsStore.putBoolean("discoverFlowerTip", true);
        }
    }
    
    public static void showFlowerTip(Context context, View anchorView) {
        if (TipManager.flowerTip) return;
        // Despite this method's name, it goes through showTip and gets the alternate tooltip
        // style.
        if (TipManager.showTip(context, "如果TA的回答对你有帮助可以给TA送花表示感谢！", anchorView, Tooltip.Gravity.TOP)) {
            PrefsStore.putBoolean("flowerTip", true);
            TipManager.flowerTip = true;
        }
    }
    
    public static void showFirstAnswerTip(Context context, View anchorView) {
        if(firstAnswerTip) return;
        if (TipManager.showTip(context, "听说第一个回答的人可以赚到20朵红花！", anchorView, Tooltip.Gravity.TOP)) {
            PrefsStore.putBoolean("firstAnswerTip", true);
            TipManager.firstAnswerTip = true;
        }
    }
    
    public static void showQuestionSupplementTip(Context context, View anchorView) {
        if (TipManager.questionSupplement) return;
        if (TipManager.showTip(context, "觉得问题不够清晰？点击这里邀请TA来补充更多信息！", anchorView, Tooltip.Gravity.TOP)) {
            TipManager.questionSupplement = true;
            PrefsStore.putBoolean("questionSupplement", true);
        }
    }
    
    public static boolean showTip(Context context,
                                  String text,
                                  View anchorView,
                                  Tooltip.Gravity gravity) {
        // A null window token means the anchor is not attached to a window yet. Returning false
        // keeps the caller from marking the tip as shown.
        if (anchorView == null || anchorView.getWindowToken() == null) return false;
        Tooltip.Animation animation = new Tooltip.Animation(8, 0, 10000);
        // Width is capped at half of DensityUtils.getScreenWidth(), so 1080 gives 540. The tooltip
        // hides itself after 5000 ms, and a touch inside or outside also closes it.
        new Tooltip.Builder(context)
                .anchor(anchorView, 0, 0, true)
                .text(text)
                .styleId(R.style.ToolTipAltStyle)
                .maxWidth(DensityUtils.getScreenWidth() / 2)
                .arrow(true)
                .floatingAnimation(animation)
                .closePolicy(new ClosePolicy.Builder()
                        .outside(true)
                        .consume(false)
                        .inside(true)
                        .build())
                .showDuration(5000)
                .overlay(true)
                .create()
                .show(anchorView, gravity, true);
        // true only means the tooltip was built and shown, not that the user saw or dismissed it.
        return true;
    }
    
    public static boolean showFlowerTip(Context context,
                                        String text,
                                        View anchorView,
                                        Tooltip.Gravity gravity) {
        if (anchorView == null || anchorView.getWindowToken() == null) return false;
        // Same as showTip except for FlowerTipStyle, a width cap of the full screen width, and no
        // floating animation.
        new Tooltip.Builder(context)
                .anchor(anchorView, 0, 0, true)
                .text(text)
                .styleId(R.style.FlowerTipStyle)
                .maxWidth(DensityUtils.getScreenWidth())
                .arrow(true)
                .closePolicy(new ClosePolicy.Builder()
                        .outside(true)
                        .consume(false)
                        .inside(true)
                        .build())
                .showDuration(5000)
                .overlay(true)
                .create()
                .show(anchorView, gravity, true);
        return true;
    }
}
