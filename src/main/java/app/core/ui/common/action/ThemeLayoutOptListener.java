/*
 * Callback for ActionPresenter that, once an operation completes, shows the theme layout for a
 * moment anchored at a view. It uses the context, anchor, moment and source captured at
 * construction, and ignores the result object passed to onOptDone.
 */
package app.core.ui.common.action;

import android.content.Context;
import android.view.View;

import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.framework.domain.Moment;

public final class ThemeLayoutOptListener implements ActionPresenter.OptListener {
    private final Context context;
    private final View anchorView;
    private final Moment moment;
    private final String source;

    public ThemeLayoutOptListener(Context context, View view, Moment moment, String source) {
        this.context = context;
        this.anchorView = view;
        this.moment = moment;
        this.source = source;
    }

    @Override
    public final void onOptDone(Object opt) {
        ViewUtils.showThemeLayout(this.context, this.anchorView, this.moment, this.source);
    }
}
