package modules.app.account;

import android.content.Context;

import com.talbevia.framework.domain.User;

/**
 * The login screen as LoginPresenter reports to it.
 */
public interface LoginView {

    Context getContext();

    void onSuccess();

    void onUserInfoReceived(User user);

    void onError(String message);
}
