package app.core.ui.dialog.listener;

import android.content.DialogInterface;

/**
 * Shared singleton dialog cancel listener whose onCancel ignores the dialog and does nothing.
 */
public final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    public static final NoOpCancelListener INSTANCE = new NoOpCancelListener();

    private NoOpCancelListener() {
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
