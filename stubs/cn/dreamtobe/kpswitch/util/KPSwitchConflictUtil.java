// Stand-in for KPSwitch's cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil: the switch button toggles
// between the panel and the soft keyboard on the views given, and tells the listener which one it
// switched to; touching the focus view while the panel shows brings the keyboard back.
package cn.dreamtobe.kpswitch.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class KPSwitchConflictUtil {

    public interface SwitchClickListener {
        /** switchToPanel: true when the panel now shows, false when the keyboard does. */
        void onClickSwitch(View v, boolean switchToPanel);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void attach(final View panelLayout, View switchPanelKeyboardBtn, final View focusView,
                              final SwitchClickListener switchClickListener) {
        if (switchPanelKeyboardBtn != null) {
            switchPanelKeyboardBtn.setOnClickListener(v -> {
                boolean switchToPanel = switchPanelAndKeyboard(panelLayout, focusView);
                if (switchClickListener != null) {
                    switchClickListener.onClickSwitch(v, switchToPanel);
                }
            });
        }
        if (focusView != null) {
            focusView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP && panelLayout.getVisibility() == View.VISIBLE) {
                    showKeyboard(panelLayout, focusView);
                }
                return false;
            });
        }
    }

    /** Shows the panel when it is hidden (true), else the keyboard (false). */
    private static boolean switchPanelAndKeyboard(View panelLayout, View focusView) {
        if (panelLayout.getVisibility() == View.VISIBLE) {
            showKeyboard(panelLayout, focusView);
            return false;
        }
        showPanel(panelLayout, focusView);
        return true;
    }

    /** Hides the keyboard and shows the panel in its place. */
    private static void showPanel(View panelLayout, View focusView) {
        if (focusView != null) {
            KeyboardUtil.hideKeyboard(focusView);
        }
        panelLayout.setVisibility(View.VISIBLE);
    }

    /** Hides the panel and shows the keyboard for the focus view. */
    private static void showKeyboard(View panelLayout, View focusView) {
        panelLayout.setVisibility(View.GONE);
        if (focusView != null) {
            KeyboardUtil.showKeyboard(focusView);
        }
    }
}
