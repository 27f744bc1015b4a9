/*
 * Reports to the app's UI bridge whenever the verification-code field gains focus, labelled with
 * the dialog's current phone action text; losing focus does nothing.
 */
package app.login;

import android.view.View;

import com.talbevia.find.MyApplication;

public class CodeFocusListener implements View.OnFocusChangeListener {

    public final LoginDialog dialog;

    public CodeFocusListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // 判断验证码获得焦点
            ((MyApplication.AppBridgeImpl) UserSession.getInstance().uiBridge).trackCodeInputFocus(LoginDialog.getActionText(dialog));
        }
    }
}
