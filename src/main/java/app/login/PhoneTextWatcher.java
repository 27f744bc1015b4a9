package app.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Attached to the phone input. It keeps the get-code button enabled only while a number is typed
 * and no countdown is running.
 */
public class PhoneTextWatcher implements TextWatcher {

    public final LoginDialog dialog;

    public PhoneTextWatcher(LoginDialog dialog) {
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
        String phone = dialog.phoneInput.getText().toString().trim();
        boolean waiting = dialog.countingDown && dialog.countdown > 0;
        dialog.getCodeButton.setEnabled(!TextUtils.isEmpty(phone) && !waiting);
    }
}
