/*
 * Reports to the app's UI bridge whenever the phone-number field gains focus, labelled through
 * LoginDialog.getActionText; losing focus does nothing.
 */
package app.login;

import android.view.View;

import com.talbevia.find.MyApplication;

public class PhoneFocusListener implements View.OnFocusChangeListener {

    public final LoginDialog dialog;

    public PhoneFocusListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // 判断手机号获得焦点
            ((MyApplication.AppBridgeImpl) UserSession.getInstance().uiBridge).trackPhoneInputFocus(LoginDialog.getActionText(dialog));
        }
    }
}
