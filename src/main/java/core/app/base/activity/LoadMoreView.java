package core.app.base.activity;

import android.content.Context;

/**
 * A list screen whose presenter shows and hides the load-more footer.
 */
public interface LoadMoreView {

    Context getContext();

    void showLoadMore();

    void hideLoadMore();
}
