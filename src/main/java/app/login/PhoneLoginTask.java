package app.login;

/**
 * Logs in with a phone number and its verify code (LoginDialog's phone login).
 */
public class PhoneLoginTask extends VerifyLoginTask {

    public PhoneLoginTask(WxLoginManager owner, String phone, String code) {
        super(owner, phone, code);
    }
}
