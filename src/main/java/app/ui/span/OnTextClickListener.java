/*
 * Callback that ClickableLinkSpan invokes with the widget whose text was clicked.
 */
package app.ui.span;

import android.view.View;

public interface OnTextClickListener {

    void onClick(View view);

}
