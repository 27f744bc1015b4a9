/*
 * Drives the login dialog shown over the main tab screen: each of its two links has to start
 * WebViewActivity with the matching policy URL, and dismissing the dialog has to run the release
 * callback registered under the activity's hash code exactly once and remove that entry.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.talbevia.find.AppHost;
import com.talbevia.find.MainTabActivity;
import com.talbevia.find.R;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.h5.WebViewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.LoginDialog;
import app.login.UserSession;
import app.ui.lifecycle.ActivityCallbackRegistry;

/**
 * the login dialog's agreement and privacy links go through the "webview" callback the
 * application registers. Closing the dialog releases what was kept for its activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackRegistryTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    public void fresh() {
        AppHost.reset();
    }

    @Test
    public void loginDialogLinksOpenTheirPagesAndClosingReleases() {
        MainTabActivity main = AppHost.launch(new Intent(AppHost.app(), MainTabActivity.class));
        UserSession.getInstance().showLoginDialog(main);
        AppHost.idle(0);
        LoginDialog dialog = (LoginDialog) AppHost.showingDialog();

        // The privacy link is clicked and its intent read before the agreement link is clicked, so
        // each nextStarted call is matched to one click.
        dialog.findViewById(R.id.privacy).performClick();
        Intent page = AppHost.nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(UserApi.getPrivacyPolicyUrl(), page.getStringExtra(WebViewActivity.KEY_URL));
        dialog.findViewById(R.id.userAgree).performClick();
        assertEquals(UserApi.getUserAgreementUrl(), AppHost.nextStarted().getStringExtra(WebViewActivity.KEY_URL));

        // what was kept for the activity is released once, when the dialog closes
        int[] released = {0};
        // Keyed by the activity's hashCode, the same key the check after dismissal looks up; the
        // one-slot array lets the lambda change the counter.
        ActivityCallbackRegistry.callbacks.put(main.hashCode(), new ActivityCallbackRegistry(() -> released[0]++));
        dialog.dismiss();
        AppHost.idle(0);
        // Exactly one call: a second run of the release would fail here, and the null lookup below
        // shows the entry was removed, not only run.
        assertEquals(1, released[0]);
        assertNull(ActivityCallbackRegistry.callbacks.get(main.hashCode()));
        assertFalse(dialog.isShowing());
    }
}
