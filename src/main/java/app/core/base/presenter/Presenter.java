package app.core.base.presenter;

/**
 * A screen's presenter; the screen calls onDestroy when it goes away.
 */
public interface Presenter {

    void onDestroy();
}
