package app.login;

import com.talbevia.find.common.event.BindEvent;

/**
 * 绑定成功
 */
public class BindSuccessEvent extends BindEvent {

    /**
     * Posted by LoginDialog.onBindSuccess; as a BindEvent of type i (1 the phone number) it reaches
     * the screens that show the binding.
     */
    public BindSuccessEvent(int i) {
        super(i);
    }
}
