/*
 * The presenter type the login dialog holds; it adds nothing to Presenter.
 */
package app.login;

import app.core.base.presenter.Presenter;

public interface LoginPresenter extends Presenter {
}
