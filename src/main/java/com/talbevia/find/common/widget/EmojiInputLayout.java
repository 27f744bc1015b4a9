/*
 * An emoji, picture and link toolbar that serves an EditText owned elsewhere. Emoji picks and
 * button taps are forwarded to an EmojiInputListener; the toolbar never edits the text itself. The
 * first bindEditText call made with a resolvable activity adds a keyboard-status listener to the
 * activity's content view. That listener shows this layout when the keyboard opens and hides it
 * when the keyboard closes while the emoji panel is hidden. Each bindEditText call also attaches
 * the panel and keyboard switching for the given EditText. Attaching to and detaching from the
 * window re-adds or removes the stored listener.
 */
package com.talbevia.find.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.DensityUtils;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.talbevia.find.R;
import com.talbevia.find.common.emoji.EmojiPanel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.log.Logger;

/**
 * 功能描述：表情整个输入区域，管理表情面板的显示以及{@link EmojiPanel#setEmojiClickListener}的处理
 */

public class EmojiInputLayout extends LinearLayout {
    public ImageView emojiBtn;
    public EmojiPanel emojiPanel;
    public KPSwitchPanelLinearLayout panelLayout;
    public View addPic;
    public View addLink;

    public EmojiInputListener inputListener;

    public EmojiInputLayout(Context context) {
        super(context);
        init(context);
    }

    public EmojiInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every listener call is null-checked, so taps made before setEmojiInputListener are only
     * tracked.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_emoji_input, this);
        emojiBtn = findViewById(R.id.addEmoji);
        panelLayout = findViewById(R.id.chat_emoji_root);
        emojiPanel = findViewById(R.id.emoji_panel);
        emojiPanel.setEmojiClickListener(s -> {
            if (inputListener != null) {
                inputListener.onEmojiSelected(s);
            }
        });
        addPic = findViewById(R.id.addPic);
        addPic.setOnClickListener((v) -> {
            if (inputListener != null) {
                inputListener.onAddPicClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        
        addLink = findViewById(R.id.addLink);
        addLink.setOnClickListener((v) -> {
            if (inputListener != null) {
                inputListener.onLinkAdd();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Holds the last value the keyboard listener reported; it stays false until the first report.
     */
    public boolean keyBoardShowing;
    /**
     * Guards the one-time listener registration, and is set only when an activity was found.
     */
    public boolean panelLayoutBinded;
    /**
     * Keeps the registered content view and listener so that attach and detach can remove and
     * re-add the same listener; both stay null until bindEditText registers.
     */
    private ViewGroup boundContentView;
    private KeyboardUtil.KeyboardStatusListener boundLayoutListener;

    /**
     * 绑定输入框，处理输入面板的显示及隐藏
     */
    public void bindEditText(EditText text) {
        Activity activity = DensityUtils.getActivity(this);
        // If no activity is found, the flag stays false, so a later call can still register. The
        // KPSwitch attach below runs on every call either way.
        if (activity != null && !panelLayoutBinded) {
            panelLayoutBinded = true;
            KeyboardUtil.OnKeyboardShowingListener keyboardListener = (isShowing) -> {
                Logger.info("adventure-main", "isshOWING " + isShowing);
                keyBoardShowing = isShowing;
                // Hiding the keyboard hides the bar only when the emoji panel is GONE. Switching
                // to the panel therefore keeps the bar on screen.
                if (isShowing) {
                    setVisibility(View.VISIBLE);
                    emojiPanel.setVisibility(View.GONE);
                } else {
                    if (emojiPanel.getVisibility() == View.GONE) {
                        setVisibility(View.GONE);
                    }
                }
            };
            ViewGroup mainContentView = activity.findViewById(android.R.id.content);

            boolean hasNavBar = DensityUtils.hasNavBar(activity);
            boolean hasTransStatusBar = DensityUtils.hasStatusBar(activity);
            boolean hasNotchScreen = DensityUtils.hasNotch(activity);
            // The screen height passed to the listener is the y of Display.getSize.
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point realPoint = new Point();
            display.getSize(realPoint);
            int screenHeight = realPoint.y;
            KeyboardUtil.KeyboardStatusListener globalLayoutListener =
                    new KeyboardUtil.KeyboardStatusListener(
                            hasNavBar,
                            hasTransStatusBar,
                            hasNotchScreen,
                            mainContentView,
                            panelLayout,
                            keyboardListener,
                            screenHeight
                    );
            boundContentView = mainContentView;
            boundLayoutListener = globalLayoutListener;
            mainContentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
        // When show is true, the listener hears of the emoji tap first, then the field loses focus
        // and the panel appears. When it is false, the field regains focus and the panel is
        // hidden.
        KPSwitchConflictUtil.attach(panelLayout, emojiBtn, text, (v, show) -> {
            if (show) {
                if (inputListener != null) {
                    inputListener.onEmojiBtnClick(emojiBtn);
                }
                text.clearFocus();
                Logger.info("adventure-main", "switchToPanel true");
                emojiPanel.setVisibility(View.VISIBLE);
            } else {
                Logger.info("adventure-main", "switchToPanel false");
                text.requestFocus();
                emojiPanel.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is removed before it is added, so repeated attaches, or an attach that
        // follows registration in bindEditText, leave exactly one copy registered.
        if (boundLayoutListener != null) {
            boundContentView.getViewTreeObserver().removeOnGlobalLayoutListener(boundLayoutListener);
            boundContentView.getViewTreeObserver().addOnGlobalLayoutListener(boundLayoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the listener on detach stops it from running for the content view while this
        // layout is off the window.
        if (boundLayoutListener != null) {
            boundContentView.getViewTreeObserver().removeOnGlobalLayoutListener(boundLayoutListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Returns the cached flag, which is only as current as the last layout pass on the content
     * view.
     */
    public boolean isKeyBoardShowing() {
        return keyBoardShowing;
    }

    public void setAddPicEnable(boolean enable) {
        addPic.setEnabled(enable);
    }
    
    public void setaddLinkEnable(boolean enable) {
        addLink.setEnabled(enable);
    }
    
    /**
     * Takes View visibility constants such as VISIBLE or GONE.
     */
    public void setaddLinkVisible(int visibility) {
        addLink.setVisibility(visibility);
    }

    public void setEmojiInputListener(EmojiInputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * onEmojiSelected receives the emoji text. onEmojiBtnClick fires before the panel is shown,
     * and onAddPicClick receives the tapped view.
     */
    public interface EmojiInputListener {
        void onEmojiSelected(String seq);

        void onEmojiBtnClick(View emojiBtn);

        void onAddPicClick(View addPicBtn);

        void onLinkAdd();
    }
}
