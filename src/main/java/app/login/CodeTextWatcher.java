/*
 * Keeps the dialog's phone login button enabled only while the verification-code field holds
 * non-blank text, checking again after every edit.
 */
package app.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class CodeTextWatcher implements TextWatcher {

    public final LoginDialog dialog;

    public CodeTextWatcher(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 监听输入的是否是空，如果为空，则将登录按钮设置为不可点击
        String phoneStr = dialog.codeInput.getText().toString().trim();
        // The text is trimmed first, so a code of only spaces counts as empty and disables the
        // button; the phone field is not looked at here.
        if (TextUtils.isEmpty(phoneStr)) {
            dialog.phoneLoginButton.setEnabled(false);
        } else {
            dialog.phoneLoginButton.setEnabled(true);
        }
    }
}
