/*
 * Sets up app-wide services once per process: multidex, the core framework, push, crash reporting,
 * analytics, downloads and login hooks. onCreate records beginLaunchTime, which MainTabActivity
 * uses to hold back its bubble-read event. Modules and routes are registered before anything else.
 * Login UI tracking calls flow through an AppBridgeImpl into DQEvent. A login listener resends the
 * push token and refreshes app.core.UserSession.user, which loadUserConfig fills on a background
 * thread and logout clears. Memory callbacks are handed to ImageLoader.
 */
package com.talbevia.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.talbevia.find.common.Cleaner;
import com.talbevia.find.common.OppoFix;
import com.talbevia.find.common.TipManager;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.h5.WebViewActivity;
import com.talbevia.find.image.ImageModule;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.find.user.view.BindPhoneActivity;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.tencent.bugly.crashreport.CrashReport;

import app.login.AppBridge;
import modules.app.framework.router.Router;
import app.callback.ActivityCallback;
import app.callback.CallbackRegistry;
import app.core.AppInitializer;
import app.core.StoragePaths;
import app.prefs.PrefsStore;
import app.tabs.PageVisitTracker;
import app.login.UserSession;
import app.core.AppContextHolder;
import app.download.DownloadManager;
import download.config.DownloadConfigBuilder;
import app.image.ImageLoader;
import app.log.Logger;
import background.worker.BackgroundRunner;

public class MyApplication extends MultiDexApplication {
    /**
     * Wall-clock ms taken at the start of onCreate; MainTabActivity skips its bubble-read post
     * until 10 seconds after it.
     */
    public long beginLaunchTime;

    /**
     * Push registration id. It is filled in onCreate after JPush init and before putJPushToken is
     * first called.
     */
    public static String jPushToken = null;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so secondary dex files are loaded before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        beginLaunchTime = System.currentTimeMillis();

        // Runs first, so the webview and bindPhone callbacks and the route exist before framework
        // init and any login flow.
        registerModule();

        AppInitializer.init(this, "1.2.3.1", 37);
        AppInitializer.setExceptionProcessor(new ExceptionProcessor());
        TipManager.init();

        // Only the cache wipe is kept to debug builds.
        if (AppContextHolder.isDebug()) {
            Cleaner.clean();
        }
        ImageLoader.setDefaultPlaceholder(R.color.application_divider_line);
        // Preferences are scoped to the restored user id before later reads such as privacyShow.
        PrefsStore.setUserScope(UserSession.getInstance().getUserId());

        //jpush
        JPushInterface.init(getApplicationContext());

        //bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);


        // Read only after JPushInterface.init; putJPushToken sends it now, and the login listener
        // sends it again after each login.
        jPushToken = JPushInterface.getRegistrationID(getApplicationContext());
        ActionPresenter.putJPushToken();

        initDownloader();

        // Forwards each login UI event to its DQEvent counterpart; bindViewId tags the view for
        // ShenceUtils instead.
        UserSession.getInstance().uiBridge = new AppBridgeImpl() {
            @Override
            public void bindViewId(View view, String viewId) {
                ShenceUtils.setViewID(view, viewId);
            }

            @Override
            public void onInputCode(final String from) {
                DQEvent.eventInputCode(from);
            }

            @Override
            public void onInputTel(String from) {
                DQEvent.eventInputTel(from);
            }

            @Override
            public void onGetCode(final String from) {
                DQEvent.eventGetCode(from);
            }

            @Override
            public void onLoginStatus(String from, boolean success, String logId) {
                DQEvent.eventLoginStatus(from, success, logId);
            }

            @Override
            public void onPopupLogin(Context context, final String from, final String currentLocation) {
                DQEvent.eventPopupLogin(from, currentLocation, PageVisitTracker.getPageKey(context));
            }

            @Override
            public void onBindStatus(String from, boolean success, String logId) {
                DQEvent.eventBindStatus(from, success, logId);
            }
        };

        UserSession.getInstance().addListener(new UserSession.LoginListener() {
            @Override
            public void onLogin(String token) {
                ActionPresenter.putJPushToken();
                loadUserConfig();
            }

            @Override
            public void onLogout() {
                // Logout drops the cached base info so the previous user's data is no longer
                // exposed.
                app.core.UserSession.user = null;
            }
        });
        // A session kept from the last run has its user config fetched again.
        if (UserSession.getInstance().isLoggedIn()) {
            loadUserConfig();
        }
        ShenceUtils.init(this);//神策初始化

        OppoFix.fixOppoBug();
    }

    /** The logged-in user's base settings (roles, nickname), read through app.core.UserSession.user. */
    private static void loadUserConfig() {
        // The fetch runs on BackgroundRunner. A failure is only logged and leaves the previous
        // user value in place.
        BackgroundRunner.post(2, () -> {
            try {
                app.core.UserSession.user = UserApi.getInstance().getInfoBase();
            } catch (Exception e) {
                Logger.error("adventure-main", e);
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        ImageLoader.clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        ImageLoader.trimMemory(level);
    }

    private void initDownloader() {
        // Downloads go under the app storage root, with the system download icon in their
        // notifications.
        DownloadConfigBuilder config = new DownloadConfigBuilder();
        config.setDirectory(StoragePaths.getRootDir());
        config.setNotificationColor(R.drawable.icon_logo);
        config.setNotificationIcon(android.R.drawable.stat_sys_download);
        // Authority is the package plus ".fileprovider", e.g. "com.talbevia.find.fileprovider".
        // It has to match the FileProvider authority declared in the manifest.
        config.setAuthority(getPackageName() + ".fileprovider");
        DownloadManager.init(config);
    }

    private void registerModule() {
        ImageModule.install();

        // Result code 1 opens the user agreement and 2 the privacy policy; any other code does
        // nothing.
        CallbackRegistry.register("webview", new ActivityCallback() {
            @Override
            public void onResult(Activity activity, int resultCode) {
                if (resultCode == 1) {
                    WebViewActivity.start(activity, UserApi.getUserAgreementUrl());
                } else if (resultCode == 2) {
                    WebViewActivity.start(activity, UserApi.getPrivacyPolicyUrl());
                }
            }
        });

        // the bind-phone page LoginActivity opens by name for a user without a mobile
        Router.ROUTES.put("bindPhone", (context, args) ->
                context.startActivity(new Intent(context, BindPhoneActivity.class).putExtras(args)));
        // bindPhone results are received but ignored.
        CallbackRegistry.register("bindPhone", new ActivityCallback() {
            @Override
            public void onResult(Activity activity, int resultCode) {
            }
        });
    }

    /**
     * The login UI's bridge: LoginDialog and its listeners cast uiBridge to this type and call the
     * track* names, which hand on to the AppBridge events.
     */
    public abstract static class AppBridgeImpl implements AppBridge {

        public void bindTrackName(View view, String name) {
            bindViewId(view, name);
        }

        /**
         * loginType is passed on as from, and source as currentLocation.
         */
        public void trackButtonClick(Context context, String loginType, String source) {
            onPopupLogin(context, loginType, source);
        }

        public void trackGetCodeClick(String from) {
            onGetCode(from);
        }

        public void trackLoginResult(String loginType, boolean success, String logId) {
            onLoginStatus(loginType, success, logId);
        }

        public void trackBindResult(String loginType, boolean success, String logId) {
            onBindStatus(loginType, success, logId);
        }

        public void trackCodeInputFocus(String from) {
            onInputCode(from);
        }

        public void trackPhoneInputFocus(String from) {
            onInputTel(from);
        }
    }

}
