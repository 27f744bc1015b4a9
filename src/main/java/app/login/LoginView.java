/*
 * Callbacks a login presenter uses to drive its screen: progress display, login and bind results,
 * and the context.
 */
package app.login;

import android.content.Context;

import com.talbevia.framework.domain.User;

public interface LoginView {

    void showProgress(String msg);

    void closeProgress();

    void onLoginSuccess(User body);

    void onLoginFailed(String msg);

    void onBindSuccess();


    Context getContext();
}
