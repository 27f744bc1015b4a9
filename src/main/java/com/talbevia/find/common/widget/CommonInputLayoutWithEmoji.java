/*
 * A bottom reply bar that inflates its own layout, appends emoji picked in its EmojiPanel to its
 * EditText, and hands the trimmed text to an InputListener when send is tapped. Tapping send with
 * blank text only shows a toast. With text, it hides the bar and keyboard, calls onSend, then
 * clears the field. Tapping the background view dismisses the bar the same way but keeps the
 * draft. Callers must call bindEditText once so that KPSwitchConflictUtil can swap the emoji panel
 * and the keyboard. Showing the bar through setVisibility(VISIBLE) focuses the field and requests
 * the soft keyboard.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.talbevia.find.R;
import com.talbevia.find.common.emoji.EmojiPanel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.AppContextHolder;
import app.log.Logger;
import app.toast.Toaster;

/**
 * 功能描述：表情整个输入区域，管理表情面板的显示以及{@link EmojiPanel#setEmojiClickListener}的处理
 */

public class CommonInputLayoutWithEmoji extends LinearLayout {
    public ImageView emojiBtn;
    public EmojiPanel emojiPanel;
    public KPSwitchPanelLinearLayout panelLayout;
    public EditText commonEditText;
    public TextView sendBtn;

    public InputListener inputListener;

    public CommonInputLayoutWithEmoji(Context context) {
        super(context);
        init(context);
    }

    public CommonInputLayoutWithEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonInputLayoutWithEmoji(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so all view fields are set once construction finishes; the
     * lookups depend on the ids in view_common_input.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_common_input, this);
        commonEditText = findViewById(R.id.commonInputEdit);
        emojiBtn = findViewById(R.id.addEmoji);
        panelLayout = findViewById(R.id.chat_emoji_root);
        emojiPanel = findViewById(R.id.emoji_panel);
        // append always adds the emoji at the end of the text, not at the cursor position.
        emojiPanel.setEmojiClickListener(s -> {
            commonEditText.append(s);
        });
        sendBtn = findViewById(R.id.send);
        sendBtn.setOnClickListener(v->{
            // Trimming makes whitespace-only input count as empty. For example, "  " trims to "",
            // so the toast shows and the bar stays open.
            String content = commonEditText.getText().toString().trim();
            if(TextUtils.isEmpty(content)){
                Toaster.showWhenForeground("内容不能为空");
            }else{
                // The text is captured in content before the field is cleared, so onSend still
                // receives it. If no listener is set, the text is cleared and lost.
                setVisibility(View.GONE);
                DensityUtils.hideKeyboard(commonEditText);
                if (inputListener != null) {
                    inputListener.onSend(content);
                }
                commonEditText.setText("");
            }
            // The click is tracked in both branches, including the empty-text case.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Dismissing through the background does not clear commonEditText, so the draft is still
        // there the next time the bar becomes visible.
        findViewById(R.id.commonInputBg).setOnClickListener(v->{
            setVisibility(View.GONE);
            DensityUtils.hideKeyboard(commonEditText);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 绑定输入框，处理输入面板的显示及隐藏
     *
     */
    public void bindEditText() {
        // When show is true the emoji panel is made visible; when it is false the panel is hidden
        // and focus goes back to the field, so typing can resume.
        KPSwitchConflictUtil.attach(panelLayout, emojiBtn, commonEditText, (v, show) -> {
            if (show) {
                Logger.info("adventure-main", "switchToPanel true");
                emojiPanel.setVisibility(View.VISIBLE);
                KeyboardUtil.a(commonEditText);
            } else {
                Logger.info("adventure-main", "switchToPanel false");
                emojiPanel.setVisibility(View.GONE);
                commonEditText.requestFocus();
            }
        });
    }

    /**
     * Plain string concatenation is used, so a null name produces "回复: null".
     */
    public void setHint(String replyName){
        commonEditText.setHint("回复: "+ replyName);
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * super runs first so the view is actually visible before focus and the keyboard are
     * requested. GONE and INVISIBLE only change visibility and leave the keyboard alone.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == VISIBLE){
            commonEditText.requestFocus();
            // The input method service comes from the application-wide context in
            // AppContextHolder, not from this view's context; showSoftInput is called with flags
            // 0.
            InputMethodManager inputMethodManager = (InputMethodManager) AppContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(commonEditText, 0);
            }
        }
    }

    public interface InputListener {
        void onSend(String textContent);
    }
}
