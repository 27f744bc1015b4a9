/*
 * Adds optional full-screen display to the toolbar base activity, switched by CachedFlag and
 * applied before the superclass's own onCreate runs.
 */
package com.talbevia.framework.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import app.util2.CachedFlag;

public class BaseFullScreenActivity extends BaseToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the window flags are in place before the superclass's
        // creation steps.
        setFullscreen(); //全屏显示
        super.onCreate(savedInstanceState);
    }

    public void setFullscreen() {
        // When the flag is off, the window is left unchanged. When it is on, the layout is also
        // set to draw under the system bars.
        if (CachedFlag.isCachedEnabled()) {
            int i = Build.VERSION.SDK_INT;
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean isLightTheme() {
        return false;
    }
}
