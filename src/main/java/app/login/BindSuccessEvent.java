package app.login;

/**
 * 绑定成功
 */
public class BindSuccessEvent {

    /**
     * Posted by LoginDialog.onBindSuccess; the int argument is not stored.
     */
    public BindSuccessEvent(int i) {
    }
}
