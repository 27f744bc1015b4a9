/*
 * Shows column or experience rules in a scrollable, non-cancellable dialog. On the action button
 * it records a click event and hands the stored state to ActionPresenter.applyColumn. One show
 * overload takes a ColumnPage; the other takes a Column, a type and the view to update. Both fill
 * the same text view, and the click handler passes every stored field, so the fields of the
 * overload not used stay as they were, null if never set.
 */
package com.talbevia.find.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.column.view.ColumnListActivity;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.framework.domain.Column;
import com.talbevia.framework.domain.ColumnPage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ColumnRuleDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public TextView ruleGoto;
    public TextView textView;
    public ColumnPage page;
    public Column column;
    public int type;
    public TextView optView;

    public ColumnRuleDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    public ColumnRuleDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        View contentView = getLayoutInflater().inflate(R.layout.dialog_column_rule, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        textView = contentView.findViewById(R.id.ruleContent);
        // Lets long rule text scroll inside the TextView itself.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        ruleGoto = contentView.findViewById(R.id.ruleGoto);
        ruleGoto.setOnClickListener(this);
        contentView.findViewById(R.id.ruleClose).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        super.setContentView(contentView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 80% of the display, e.g. 1080 * 80 / 100 = 864 pixels.
        lp.width = display.getWidth() * 80 / 100;
        getWindow().setAttributes(lp);
    }

    public void show(ColumnPage page) {
        super.show();
        this.page = page;
        textView.setText(page.rule);
        // isOnColumn equal to 1 greys the button and labels it 报名成功; other values leave the button
        // as it was.
        if (page.isOnColumn == 1) {
            ruleGoto.setBackgroundResource(R.drawable.round_gray_bg);
            ruleGoto.setText("报名成功");
        }
        ShenceUtils.setViewID(ruleGoto, "活动报名");
    }

    public void show(Column column, int type, TextView optView) {
        this.column = column;
        this.type = type;
        this.optView = optView;
        super.show();
        // Type 0 shows the column rule and type 1 the experience rule; any other value leaves the
        // text unchanged.
        if (type == 0) {
            textView.setText(column.getColumnRule());
            ShenceUtils.setViewID(ruleGoto, "我要上专栏");
        } else if (type == 1) {
            textView.setText(column.getExperienceRule());
            ShenceUtils.setViewID(ruleGoto, "我要体验");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.ruleClose) {
            dismiss();
        } else if (view.getId() == R.id.ruleGoto) {
            // The event's page name depends on whether the dialog was opened from a
            // ColumnListActivity context.
            if (context instanceof ColumnListActivity) {
                ShenceEvent.eventElementClick(context, "专栏广场", "报名参与", -1);
            } else {
                ShenceEvent.eventElementClick(context, "专栏详情页点击", "报名参与", -1);
            }
            ShenceUtils.setViewID(ruleGoto, "我要上专栏");
            // Passes optView, type, column and page exactly as the last show calls left them, then
            // dismisses.
            ActionPresenter.applyColumn(getContext(), optView, type, column, page);
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
