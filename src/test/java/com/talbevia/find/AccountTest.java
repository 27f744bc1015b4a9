package com.talbevia.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talbevia.account.LoginActivity;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.dialog.PrivacyDialog;
import com.talbevia.find.h5.WebViewActivity;
import com.talbevia.find.stub.ApiStubServer;
import com.talbevia.find.user.view.BindPhoneActivity;
import com.talbevia.find.user.view.EditProfileActivity;
import com.talbevia.find.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.login.LoginApi;
import app.login.LoginDialog;
import app.network.ApiClient;
import app.network.ApiException;
import app.login.UserSession;
import app.prefs.PrefsStore;

/** log in (phone + SMS code, WeChat), bind a phone or WeChat, the agreements, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * Running reset both before and after each test means a test that fails midway still leaves no
     * session, activity, dialog or sent code behind for the next one.
     */
    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /** A guest opens the "me" tab and is asked to log in: the login dialog over MainTabActivity. */
    private static LoginDialog loginDialogOnMeTab() {
        Intent me = new Intent(AppHost.app(), MainTabActivity.class);
        me.putExtra(MainTabActivity.KEY_TAB_INDEX, MainTabActivity.TAB_MYINFO);
        AppHost.launch(me);
        // The lambda yields null until the latest shown dialog is a LoginDialog, so waitFor keeps
        // idling the looper until the tab's guest check has put the dialog up.
        return AppHost.waitFor("the login dialog",
                () -> AppHost.showingDialog() instanceof LoginDialog ? (LoginDialog) AppHost.showingDialog() : null);
    }

    /** Types the mobile, asks for the SMS code and types the code the stand-in sent (or another). */
    private static void enterPhoneAndCode(TextView phone, View getCode, TextView code, String mobile, boolean right) {
        // The code already on record for this mobile is read first, so the wait ends only on a
        // newly sent one; a second call for the same number in one test would otherwise type the
        // stale code at once.
        String before = ApiStubServer.verificationCode(mobile);
        phone.setText(mobile);
        getCode.performClick();
        String sent = AppHost.waitFor("the SMS code", () -> {
            String c = ApiStubServer.verificationCode(mobile);
            return c != null && !c.equals(before) ? c : null;
        });
        // For a wrong code, a six-digit value sure to differ from the sent one is picked: sent
        // "482913" gives "000000", while sent "000000" gives "111111".
        code.setText(right ? sent : sent.equals("000000") ? "111111" : "000000");
    }

    /** The user the stand-in keeps under the session's token. */
    private static JSONObject me() {
        try {
            // The request goes through UserApi's own doGet, so it carries whatever auth the
            // session holds right now; a JSONException becomes an AssertionError so callers need
            // no throws clause.
            return new JSONObject(UserApi.getInstance().doGet(ApiClient.API + "/user/v1/info")).getJSONObject("user");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void phoneLoginInTheDialogKeepsTheSessionAndSendsThePushToken() {
        LoginDialog dialog = loginDialogOnMeTab();
        dialog.phoneTab.performClick();
        assertEquals(View.VISIBLE, dialog.phoneLoginLayout.getVisibility());
        enterPhoneAndCode(dialog.phoneInput, dialog.getCodeButton, dialog.codeInput, "13800000002", true);
        // Once a code has been asked for, the button stays disabled and shows the remaining
        // seconds, such as "59s".
        assertFalse(dialog.getCodeButton.isEnabled());
        assertTrue(dialog.getCodeButton.getText().toString().matches("\\d+s")); // the countdown
        dialog.phoneLoginButton.performClick();

        AppHost.waitFor("the login", () -> UserSession.getInstance().isLoggedIn());
        AppHost.waitFor("the dialog to close", () -> !dialog.isShowing());
        assertEquals("2", UserSession.getInstance().userId);
        assertEquals(UserSession.getInstance().token, PrefsStore.getString("key_token", ""));
        assertEquals(UserSession.getInstance().token, new UserSession().token); // as the next process starts
        assertEquals("山风", me().optString("nickName"));
        // every login sends this install's push registration id under the new session
        AppHost.waitFor("the push token", () -> MyApplication.jPushToken.equals(me().optString("pushToken")));
    }

    @Test
    public void phoneLoginRefusesAWrongCodeAndAnUncheckedAgreement() {
        LoginDialog dialog = loginDialogOnMeTab();
        dialog.phoneTab.performClick();
        enterPhoneAndCode(dialog.phoneInput, dialog.getCodeButton, dialog.codeInput, "13800000002", false);
        dialog.phoneLoginButton.performClick();
        AppHost.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertFalse(UserSession.getInstance().isLoggedIn());

        // the agreement unticked: no login is tried
        enterPhoneAndCode(dialog.phoneInput, dialog.getCodeButton, dialog.codeInput, "13800000002", true);
        dialog.checkbox.performClick();
        dialog.phoneLoginButton.performClick();
        // The toast is checked with no wait because the refusal happens before any request; settle
        // then gives any background login a chance to show up before checking that none happened.
        assertEquals("需要先阅读并同意服务协议", ShadowToast.getTextOfLatestToast());
        AppHost.settle(300);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void loginScreenLogsInWithPhoneAndCode() {
        LoginActivity login = AppHost.launch(new Intent(AppHost.app(), LoginActivity.class));
        enterPhoneAndCode(login.phoneInput, login.codeButton, login.codeInput, "13800000005", true);
        // On this screen the countdown sits in brackets after the button's label.
        assertTrue(login.codeButton.getText().toString().matches("获取验证码\\(\\d+\\)"));
        // once the minute is over, the number typed again may ask for a new code
        AppHost.idle(61_000);
        login.phoneInput.setText("13800000005");
        assertTrue(login.codeButton.isEnabled());
        assertTrue(login.loginButton.isEnabled());
        login.loginButton.performClick();

        AppHost.waitFor("the login", () -> UserSession.getInstance().isLoggedIn());
        AppHost.waitFor("the screen to close", login::isFinishing);
        assertEquals("阿青", me().optString("nickName"));
    }

    @Test
    public void wechatLoginWithoutWechatSaysSoAndWechatsAnswerLogsIn() {
        // no WeChat app here: starting it fails, as on a phone without it
        shadowOf(AppHost.app()).checkActivities(true);
        LoginDialog dialog = loginDialogOnMeTab();
        dialog.findViewById(com.talbevia.account.R.id.wxLogin).performClick();
        assertEquals("启动微信失败，请检查微信是否安装", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());

        // WeChat's answers come to WXEntryActivity: a cancel logs nobody in, an auth code does
        WXEntryActivity entry = AppHost.launch(new Intent(AppHost.app(), WXEntryActivity.class));
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = -2;
        // The entry activity finishes straight away on a cancel; settle lets any stray login come
        // back before the check.
        entry.onResp(cancel);
        assertTrue(entry.isFinishing());
        AppHost.settle(300);
        assertFalse(UserSession.getInstance().isLoggedIn());

        entry = AppHost.launch(new Intent(AppHost.app(), WXEntryActivity.class));
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = 0;
        auth.code = "wx-auth-code-7";
        entry.onResp(auth);
        AppHost.waitFor("the login", () -> UserSession.getInstance().isLoggedIn());
        AppHost.waitFor("the dialog to close", () -> !dialog.isShowing());
        JSONObject user = me();
        assertEquals(1, user.optInt("wechatBinded"));
        assertEquals("", user.optString("mobile"));
        assertNotNull(PrefsStore.getString("key_user_id", null));
    }

    /** Logs in through WeChat (an account without a mobile), as WechatLoginTask does. */
    private static void loginWithWechatOnly(String wxCode) {
        try {
            JSONObject o = new JSONObject(new LoginApi().loginWithWechat(wxCode));
            UserSession.getInstance().saveLogin(String.valueOf(o.getJSONObject("user").getLong("id")), o.getString("token"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void bindPhoneFromEditProfileInTheDialog() {
        // A WeChat-only account makes the profile show the phone row as unbound, which opens the
        // dialog in bind mode.
        loginWithWechatOnly("wx-no-mobile");
        EditProfileActivity edit = AppHost.launch(new Intent(AppHost.app(), EditProfileActivity.class));
        // edit.userInfo is null until the profile request comes back, so waitFor returns once it
        // is loaded.
        AppHost.waitFor("the profile", () -> edit.userInfo);
        assertEquals("未绑定", edit.bindPhoneView.getText().toString());
        edit.findViewById(R.id.layout_bind_phone).performClick();
        LoginDialog dialog = (LoginDialog) AppHost.showingDialog();
        // In bind mode the agreement row is hidden and the login button carries the bind label, so
        // no agreement tick is needed here.
        assertEquals(View.GONE, dialog.privacyLayout.getVisibility());
        assertEquals("绑定手机号", dialog.phoneLoginButton.getText().toString());

        // a number another account holds is refused
        enterPhoneAndCode(dialog.phoneInput, dialog.getCodeButton, dialog.codeInput, "13800000001", true);
        dialog.phoneLoginButton.performClick();
        AppHost.waitFor("the refusal", () -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        enterPhoneAndCode(dialog.phoneInput, dialog.getCodeButton, dialog.codeInput, "13900000009", true);
        dialog.phoneLoginButton.performClick();
        AppHost.waitFor("the bind", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful bind closes the dialog and updates the profile row in place, without
        // reopening the screen.
        assertFalse(dialog.isShowing());
        assertEquals("13900000009", me().optString("mobile"));
        assertEquals("已绑定", edit.bindPhoneView.getText().toString());
    }

    @Test
    public void bindPhoneScreenAfterLoginGoesOnToTheMainTabs() {
        // a WeChat login on the login screen, for an account without a mobile, opens the bind page
        shadowOf(AppHost.app()).checkActivities(true);
        LoginActivity login = AppHost.launch(new Intent(AppHost.app(), LoginActivity.class));
        login.findViewById(com.talbevia.account.R.id.img_wx).performClick();
        WXEntryActivity entry = AppHost.launch(new Intent(AppHost.app(), WXEntryActivity.class));
        SendAuth.Resp auth = new SendAuth.Resp();
        // errCode is left at the int default 0, the success case, so only the code matters.
        auth.code = "wx-bind-screen";
        entry.onResp(auth);
        // follow waits until the login screen itself starts the bind page, which shows that
        // WeChat's answer reached that screen.
        BindPhoneActivity bind = AppHost.follow(login);
        assertTrue(login.isFinishing());
        enterPhoneAndCode(bind.mPhoneEt, bind.getVerifyCodeTv, bind.mVerifyEt, "13900000010", true);
        assertEquals(View.VISIBLE, bind.mVerifyEt.getVisibility());
        bind.loginBtn.performClick();

        // Binding from this page goes on to MainTabActivity and finishes the bind page.
        assertEquals(MainTabActivity.class, AppHost.follow(bind).getClass());
        assertTrue(bind.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000010", me().optString("mobile"));
    }

    @Test
    public void bindWechatFromEditProfile() {
        shadowOf(AppHost.app()).checkActivities(true);
        AppHost.loginAs("13800000003");
        EditProfileActivity edit = AppHost.launch(new Intent(AppHost.app(), EditProfileActivity.class));
        AppHost.waitFor("the profile", () -> edit.userInfo);
        assertEquals("未绑定", edit.bindWechatView.getText().toString());
        edit.findViewById(R.id.layout_bind_wechat).performClick();
        assertEquals("启动微信失败，请检查微信是否安装", ShadowToast.getTextOfLatestToast());

        // WeChat's auth code, through WXEntryActivity's broadcast, binds the account
        WXEntryActivity entry = AppHost.launch(new Intent(AppHost.app(), WXEntryActivity.class));
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = 0;
        auth.code = "wx-bind-3";
        entry.onResp(auth);
        // The bind reaches the profile through a broadcast and a request, so the row's text is
        // polled rather than checked once.
        AppHost.waitFor("the bind", () -> "已绑定".equals(edit.bindWechatView.getText().toString()));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, me().optInt("wechatBinded"));
        assertEquals("3", UserSession.getInstance().userId);
    }

    @Test
    public void agreementLinksOpenTheirPagesAndThePrivacyNoticeNeedsConsent() {
        LoginDialog dialog = loginDialogOnMeTab();
        // The links are started from the activity hosting the dialog, so each page is followed
        // from that activity.
        MainTabActivity main = (MainTabActivity) dialog.context;
        dialog.findViewById(com.talbevia.account.R.id.privacy).performClick();
        WebViewActivity page = AppHost.follow(main);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith(ApiClient.H5 + "privacyPolicy"));
        dialog.findViewById(com.talbevia.account.R.id.userAgree).performClick();
        page = AppHost.follow(main);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith(ApiClient.H5 + "userAgreement"));
        // Everything is closed so that the second half starts from a fresh launch with a logged-in
        // user.
        AppHost.closeAll();

        // a logged-in user first meets the privacy notice; it goes away only with the box ticked
        AppHost.loginAs("13800000002");
        AppHost.launch(new Intent(AppHost.app(), MainTabActivity.class));
        PrivacyDialog notice = AppHost.waitFor("the privacy notice", () -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof PrivacyDialog).map(d -> (PrivacyDialog) d).findFirst().orElse(null));
        android.webkit.WebView text = notice.findViewById(R.id.webview);
        assertEquals(AppHost.server().baseUrl() + "/app/h5/userAgreement0926.html", shadowOf(text).getLastLoadedUrl());
        // The notice's box starts ticked; the first click unticks it so sending is refused, and
        // the second ticks it again.
        notice.checkBox.performClick();
        notice.findViewById(R.id.send).performClick();
        assertEquals("需要先阅读并同意服务协议", ShadowToast.getTextOfLatestToast());
        assertTrue(notice.isShowing());
        notice.checkBox.performClick();
        notice.findViewById(R.id.send).performClick();
        assertFalse(notice.isShowing());
        // Consent is kept under "privacyShow", which the app reads to decide whether the notice
        // shows.
        assertTrue(PrefsStore.getBoolean("privacyShow", false));
    }

    @Test
    public void logoutEndsTheSessionAndTheNextCallGoesAsAGuest() {
        AppHost.loginAs("13800000002");
        MainActivity dev = AppHost.launch(new Intent(AppHost.app(), MainActivity.class));
        dev.findViewById(R.id.logout).performClick();

        assertFalse(UserSession.getInstance().isLoggedIn());
        // The default "x" makes this pass only if the token is stored as an empty string, not if
        // the key was removed.
        assertEquals("", PrefsStore.getString("key_token", "x"));
        try {
            // The AssertionError is not an Exception, so it escapes the catch below and fails the
            // test if me() still succeeds.
            me();
            throw new AssertionError("the stand-in still knows the session");
        } catch (Exception e) {
            assertEquals(401, ((ApiException) e).errorCode);
        }
        // the "me" tab asks to log in again
        assertNotNull(loginDialogOnMeTab());
    }
}
