/*
 * A bottom sheet for picking a flower count of 1, 5, 10, 20 or 50. show takes the current choice's
 * text, the TextView that displays the choice and a listener, and highlights the option whose
 * label matches. A click dismisses the sheet, reports the numeric count to the listener and copies
 * the option's label into the target view. Because listener and optView are only set in show, show
 * must come before any click.
 */
package com.talbevia.find.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talbevia.find.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FlowerChooseDialog extends Dialog implements View.OnClickListener {

    public TextView optView;

    public FlowerSelectListener listener;
    /**
     * Indexed in button order, so flower20 reports flowerCounts[3], which is 20. The array and the
     * buttons must stay aligned.
     */
    public final int[] flowerCounts = new int[]{1, 5, 10, 20, 50};

    public FlowerChooseDialog(Context paramContext) {
        this(paramContext, R.style.ActionSheetDialogStyle);
    }

    public TextView flower1;
    public TextView flower5;
    public TextView flower10;
    public TextView flower20;
    public TextView flower50;


    public FlowerChooseDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        View localView = getLayoutInflater().inflate(R.layout.dialog_flower_choose, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        localView.findViewById(R.id.cancel).setOnClickListener(this);
        flower1 = localView.findViewById(R.id.flower1);
        flower5 = localView.findViewById(R.id.flower5);
        flower10 = localView.findViewById(R.id.flower10);
        flower20 = localView.findViewById(R.id.flower20);
        flower50 = localView.findViewById(R.id.flower50);
        flower1.setOnClickListener(this);
        flower5.setOnClickListener(this);
        flower10.setOnClickListener(this);
        flower20.setOnClickListener(this);
        flower50.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        super.setContentView(localView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The sheet is dismissed first for every view. The cancel button has no case, so it only
        // dismisses and is tracked.
        dismiss();
        switch (view.getId()) {
            case R.id.flower1:
                listener.onSelect(flowerCounts[0]);
                // The target view gets the button's visible label, not the number. The next show
                // call matches against that same label.
                optView.setText(flower1.getText().toString());
                break;
            case R.id.flower5:
                listener.onSelect(flowerCounts[1]);
                optView.setText(flower5.getText().toString());
                break;
            case R.id.flower10:
                listener.onSelect(flowerCounts[2]);
                optView.setText(flower10.getText().toString());
                break;
            case R.id.flower20:
                listener.onSelect(flowerCounts[3]);
                optView.setText(flower20.getText().toString());
                break;
            case R.id.flower50:
                listener.onSelect(flowerCounts[4]);
                optView.setText(flower50.getText().toString());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        getWindow().setGravity(Gravity.BOTTOM);
        Display localDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.width = localDisplay.getWidth();
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Every option is deselected first, so a highlight from an earlier show does not linger.
     * curFlower is compared against each label with its whitespace trimmed, and the first match
     * wins. With an empty or unmatched value, no option is highlighted.
     */
    public void show(String curFlower, TextView optView, FlowerSelectListener listener) {
        this.optView = optView;
        this.listener = listener;
        flower1.setSelected(false);
        flower5.setSelected(false);
        flower10.setSelected(false);
        flower20.setSelected(false);
        flower50.setSelected(false);
        if (!TextUtils.isEmpty(curFlower)) {
            if (TextUtils.equals(curFlower, flower1.getText().toString().trim())) {
                flower1.setSelected(true);
            } else if (TextUtils.equals(curFlower, flower5.getText().toString().trim())) {
                flower5.setSelected(true);
            } else if (TextUtils.equals(curFlower, flower10.getText().toString().trim())) {
                flower10.setSelected(true);
            } else if (TextUtils.equals(curFlower, flower20.getText().toString().trim())) {
                flower20.setSelected(true);
            } else if (TextUtils.equals(curFlower, flower50.getText().toString().trim())) {
                flower50.setSelected(true);
            }
        }

        super.show();
    }


    /**
     * Receives the numeric count of the chosen option, such as 10 for the third button.
     */
    public interface FlowerSelectListener {
        void onSelect(int count);

    }
}
