/*
 * Provides a tip dialog that supplies only its layout; inflation, sizing and auto-dismiss come
 * from BaseTipDialog.
 */
package com.talbevia.find.common.dialog;

import android.content.Context;

import com.talbevia.find.R;

public class AnswerTipDialog extends BaseTipDialog {

    public AnswerTipDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_layout_answer_pay;
    }
}
