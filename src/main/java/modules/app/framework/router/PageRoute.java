package modules.app.framework.router;

import android.content.Context;
import android.os.Bundle;

/**
 * A screen that can be opened by name through Router.ROUTES.
 */
public interface PageRoute {

    void open(Context context, Bundle args);
}
