package modules.app.account;

/**
 * The login screen's presenter as LoginActivity holds it.
 */
public interface ILoginPresenter {

    void onDestroy();
}
