// Stand-in for KPSwitch's cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout: the panel (e.g. the
// emoji panel) that takes the soft keyboard's place. KPSwitchConflictUtil shows and hides it; the
// keyboard listener sizes it to the keyboard's height and hides it while the keyboard shows.
package cn.dreamtobe.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class KPSwitchPanelLinearLayout extends LinearLayout {
    public KPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Gives the panel the keyboard's height, so switching between the two keeps the layout still. */
    public void refreshHeight(int panelHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (panelHeight <= 0 || params == null || params.height == panelHeight) {
            return;
        }
        params.height = panelHeight;
        setLayoutParams(params);
    }
}
