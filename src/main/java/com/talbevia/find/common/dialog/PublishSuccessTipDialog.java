/*
 * Supplies the publish-success layout and the base style to BaseToastDialog, which handles the
 * display behaviour.
 */
package com.talbevia.find.common.dialog;

import android.content.Context;

import com.talbevia.find.R;

public class PublishSuccessTipDialog extends BaseToastDialog {


    public PublishSuccessTipDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_layout_publish_success;
    }
}
