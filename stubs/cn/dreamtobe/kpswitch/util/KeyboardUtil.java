// Stand-in for KPSwitch's cn.dreamtobe.kpswitch.util.KeyboardUtil: shows and hides the soft keyboard
// (InputMethodManager), and KeyboardStatusListener, a global-layout listener that tells when the
// keyboard shows or hides. a(View) is the obfuscated name of hideKeyboard that the app calls.
package cn.dreamtobe.kpswitch.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

public class KeyboardUtil {

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    /** Focuses the view and shows the soft keyboard for it. */
    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /** Hides the soft keyboard of the view's window. */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** hideKeyboard under its obfuscated name. */
    public static void a(View view) {
        hideKeyboard(view);
    }

    /**
     * Watches the content view's visible frame: when the part of the screen below it grows past a
     * quarter of the screen, the keyboard is showing. It then sizes the panel to the keyboard and hides
     * it (the keyboard takes its place), and tells the listener each time the state changes. The bar
     * and notch flags are kept as given: each of those changes the frame by one bar's height, far below
     * the quarter-screen mark, so they do not change the answer.
     */
    public static class KeyboardStatusListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final boolean isNavigationBarShow;
        public final boolean isTranslucentStatus;
        public final boolean isNotchScreen;
        private final ViewGroup contentView;
        private final KPSwitchPanelLinearLayout panelLayout;
        private final OnKeyboardShowingListener keyboardShowingListener;
        private final int screenHeight;
        private final Rect frame = new Rect();
        private boolean lastShowing;

        public KeyboardStatusListener(boolean isNavigationBarShow, boolean isTranslucentStatus, boolean isNotchScreen,
                                      ViewGroup contentView, KPSwitchPanelLinearLayout panelLayout,
                                      OnKeyboardShowingListener keyboardShowingListener, int screenHeight) {
            this.isNavigationBarShow = isNavigationBarShow;
            this.isTranslucentStatus = isTranslucentStatus;
            this.isNotchScreen = isNotchScreen;
            this.contentView = contentView;
            this.panelLayout = panelLayout;
            this.keyboardShowingListener = keyboardShowingListener;
            this.screenHeight = screenHeight;
        }

        @Override
        public void onGlobalLayout() {
            if (contentView == null || screenHeight <= 0) {
                return;
            }
            contentView.getWindowVisibleDisplayFrame(frame);
            int keyboardHeight = screenHeight - frame.bottom;
            boolean showing = keyboardHeight > screenHeight / 4;
            if (showing && panelLayout != null) {
                panelLayout.refreshHeight(keyboardHeight);
                panelLayout.setVisibility(View.GONE);
            }
            if (showing != lastShowing) {
                lastShowing = showing;
                if (keyboardShowingListener != null) {
                    keyboardShowingListener.onKeyboardShowing(showing);
                }
            }
        }
    }
}
