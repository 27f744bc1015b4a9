/*
 * Shows a bottom-anchored, full-width confirmation sheet before the user stops following a Theme.
 * show(...) stores the theme and the views that display its follow state, then opens the sheet.
 * The confirm button dismisses the sheet and hands all stored values to ActionPresenter.follow, so
 * the presenter can update those views.
 */
package com.talbevia.find.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.LeftTextView;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.framework.domain.Theme;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ThemeExitDialog extends Dialog implements View.OnClickListener {

    public Context context;

    public Theme theme;

    public LeftTextView optView;

    public boolean resetFont;

    public TextView followCountView;

    public TextView follow2Btn;

    public ThemeExitDialog(Context context) {
        this(context, R.style.ActionSheetDialogStyle);
    }

    public ThemeExitDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Reuses the save-picture action layout; its savePic button is relabelled as the confirm
        // button.
        View view = getLayoutInflater().inflate(R.layout.dialog_savepic_action, null);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        TextView savePics = (TextView) view.findViewById(R.id.savePic);
        savePics.setText("确认不再关注");
        savePics.setOnClickListener(this);

        this.setCanceledOnTouchOutside(true);
        super.setContentView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();   // 获取屏幕宽、高度
        WindowManager.LayoutParams p = getWindow().getAttributes();     // 获取对话框当前的参值
        p.width = d.getWidth();    // 宽度填满屏幕
        getWindow().setAttributes(p);     //设置生效
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            // Dismisses first, then calls the presenter with the values from the most recent
            // show(...).
            case R.id.savePic:
                dismiss();
                exitGroup();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * This is the only place the fields are set. Opening the dialog with the plain Dialog.show()
     * would leave them null when confirm is clicked.
     */
    public void show(Theme theme, LeftTextView optView, boolean resetFont, TextView followCountView, TextView followView) {
        this.theme = theme;
        this.optView = optView;
        this.resetFont = resetFont;
        this.followCountView = followCountView;
        this.follow2Btn = followView;
        super.show();
    }

    private void exitGroup() {
        // Forwards the stored theme and views unchanged, with a fixed true as the fourth argument.
        ActionPresenter.follow(context, optView, theme, true, resetFont, followCountView, follow2Btn);
    }
}
