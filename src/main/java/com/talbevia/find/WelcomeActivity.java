/*
 * Runs the launch screen: it checks storage and network permissions, asking for them when missing,
 * and only then starts the app. Startup fetches the system config in the background, logs in as a
 * guest when needed, and fetches version info. Meanwhile it shows a cached launch image or muted
 * video, or a default picture. currentTime and LAUNCH_TIME, set at the start of initApp, let the
 * version task's success callback wait until the splash has shown long enough. gotoMainTab then
 * opens the guide or the main tabs and finishes this screen. A failure of the version task offers
 * a retry dialog.
 */
package com.talbevia.find;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talbevia.find.common.AdManager;
import com.talbevia.find.common.AppVersionManager;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.framework.base.BaseFullScreenActivity;
import com.talbevia.framework.domain.AD;
import com.galravan.player.ui.ExoVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.http.HttpStatusException;
import app.player.MediaItem;
import app.log.Logger;
import app.common.util.permission.PermissionCallback;
import app.common.util.permission.PermissionItem;
import app.common.util.permission.PermissionRequester;
import background.worker.BackgroundRunner;
import background.worker.TaskRunner;
import background.worker.TaskScheduler;
import app.login.LoginApi;
import app.login.UserSession;
import app.network.ApiException;
import app.core.AppInitializer;
import app.prefs.PrefsStore;
import app.image.ImageLoader;
import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseFullScreenActivity {
    public static final int GUIDE_VERSION = 20; // 引导页关联版本，可以使用新的版本号控制重新展示引导页面
    private static final int WRITE_STORAGE_REQ_CODE = 1001;
    public TextView goMain;
    public ImageView launchPic, launchDefPic;
    public AppVersionManager versionManager;
    public boolean playingAD;
    public ExoVideoView videoView;
    public View adGoto,splashLogoLayout;
    /**
     * Minimum splash duration in milliseconds, reset in initApp to 3000 for an image ad, 3500 for
     * a video ad or 1500 for the default picture.
     */
    public int LAUNCH_TIME = 3000;
    /**
     * Time initApp started, in epoch milliseconds; the version task's success callback measures
     * elapsed splash time from it.
     */
    public long currentTime;
    /**
     * Seconds left on the skip countdown; delayShowSkip decrements it once per second.
     */
    public int msTime = 3;

    /**
     * Kept so onRequestPermissionsResult can forward the system's answer to the requester that
     * asked.
     */
    public PermissionRequester permission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recorded top activity makes this launch redundant, so the screen closes before
        // inflating any layout.
        if (AppInitializer.topActivity != null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        goMain = findViewById(R.id.goMain);
        launchPic = findViewById(R.id.launchPic);
        launchDefPic = findViewById(R.id.launchPicDef);
        videoView = findViewById(R.id.videoView);
        adGoto = findViewById(R.id.adGoto);
        splashLogoLayout = findViewById(R.id.splashLogoLayout);
        // The skip control stays hidden unless initApp finds a launch picture file.
        goMain.setVisibility(View.GONE);
        versionManager = new AppVersionManager(this);
        int writePer = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
        int interPer = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
        // Each flag is 1 only when granted, so the AND is nonzero only when both are granted; for
        // example 1 & 0 gives 0 and the explanatory dialog is shown.
        boolean flag = (writePer & interPer) != 0;
        if (flag) {
            initApp();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(WelcomeActivity.this);
            dialog
                    .setTitle("提示")
                    .setMessage("使用新遇，需要您同意此应用的网络权限和存储权限，存储权限我们只用于缓存本应用的一些数据，可以减少您的流量开销～")
                    .setPositiveButton("确定", (dialog1, which) -> {
                        goRequestPermission();
                        SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
                    });
            Dialog dialog1 = dialog.create();
            // Not cancelable, so the only way past the dialog is the confirm button that starts
            // the permission request.
            dialog1.setCancelable(false);
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for this screen's own request code reach the requester; a null requester
        // means no request was made yet.
        if (requestCode == WRITE_STORAGE_REQ_CODE) {
            if (permission != null) permission.handleResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds a requester for both permissions, drops the ones already granted, and either asks the
     * system for the rest or calls the granted callback at once. Granting leads to initApp; denial
     * shows a toast and finishes the screen.
     */
    private void goRequestPermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,};
        PermissionRequester requester = new PermissionRequester(this, permissions);
        requester.onGranted = new PermissionCallback() {
            @Override
            public void onResult() {
                WelcomeActivity.this.initApp();
            }
        };
        requester.onDenied = new PermissionCallback() {
            @Override
            public void onResult() {
                Toast.makeText(WelcomeActivity.this, "请到设置里进行权限开启，否则应用将无法正常运行", Toast.LENGTH_LONG).show();
                WelcomeActivity.this.finish();
            }
        };
        requester.requestCode = WRITE_STORAGE_REQ_CODE;
        requester.items = new ArrayList<>(requester.permissions.length);
        for (String name : requester.permissions) {
            requester.items.add(new PermissionItem(name));
        }
        // 过滤掉已授权的权限，只保留仍需申请的
        ArrayList<PermissionItem> pending = new ArrayList<>(requester.items);
        for (int i = 0; i < requester.items.size(); i++) {
            PermissionItem item = requester.items.get(i);
            AppCompatActivity activity = requester.activity;
            // Uses the activity when the requester has one, otherwise the context of its fragment.
            int granted = activity != null ? ContextCompat.checkSelfPermission(activity, item.name)
                    : ContextCompat.checkSelfPermission(requester.fragment.getContext(), item.name);
            if (granted == PackageManager.PERMISSION_GRANTED) {
                pending.remove(item);
            } else {
                boolean rationale = activity != null ? ActivityCompat.shouldShowRequestPermissionRationale(activity, item.name)
                        : requester.fragment.shouldShowRequestPermissionRationale(item.name);
                if (rationale) {
                    item.showRationale = true;
                }
            }
        }
        requester.items = pending;
        requester.permissions = new String[requester.items.size()];
        for (int i = 0; i < requester.items.size(); i++) {
            requester.permissions[i] = requester.items.get(i).name;
        }
        // With nothing left to ask, the system dialog is skipped and onGranted runs synchronously,
        // before the requester is stored in the field.
        if (requester.items.size() != 0) {
            Log.i(PermissionRequester.TAG, "Asking for permission");
            AppCompatActivity activity = requester.activity;
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, requester.permissions, WRITE_STORAGE_REQ_CODE);
            } else {
                requester.fragment.requestPermissions(requester.permissions, WRITE_STORAGE_REQ_CODE);
            }
        } else {
            Log.i(PermissionRequester.TAG, "No need to ask for permission");
            PermissionCallback onGranted = requester.onGranted;
            if (onGranted != null) {
                onGranted.onResult();
            }
        }
        // Stored last; onRequestPermissionsResult relies on this field to deliver the asynchronous
        // answer.
        permission = requester;
    }

    @SuppressLint("SetTextI18n")
    private void initApp() {
        ShenceUtils.trackInstall(getApplication());
        // 应用系统公共配置的在线更新
        currentTime = System.currentTimeMillis();
        // Config fetch failures are only logged and do not stop startup.
        BackgroundRunner.execute(1, () -> {
            try {
                SystemApi.getInstance().obtainSystemConfig();
            } catch (Throwable th) {
                Logger.error("common-http", th);
            }
        });
        // 加载当前版本信息，决策升级策略
        loadUpdateConfig();
        File picFile = AdManager.getLaunchPicFile();
        // A launch picture file means an ad is shown, and its details are read from the JSON saved
        // under "ad_data".
        if (picFile != null) {
            ShenceEvent.logPageView(this, null, null);
            playingAD = true;
            String data = PrefsStore.getString("ad_data", "");
            AD ad = AD.fromJson(data);
            adGoto.setOnClickListener(v -> {
                // A clickType above zero sends the ad's clickType and params as a JSON string,
                // which gotoMainTab passes on as the "goto" extra; a JSON error leaves the click
                // without navigation.
                if (ad != null && ad.clickType > 0) {
                    try {
                        JSONObject j = new JSONObject();
                        j.put("clickType", ad.clickType);
                        j.put("params", ad.params);
                        gotoMainTab(j.toString());
                    } catch (JSONException e) {
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            LAUNCH_TIME = 3000;
            // attachmentsType 2 plays the file as a muted video instead of loading it as an image.
            if (ad != null && ad.attachmentsType == 2) {
                videoView.setVisibility(View.GONE);
                launchPic.setVisibility(View.GONE);
                MediaItem item = new MediaItem(picFile.getAbsolutePath());
                item.label = "";
                videoView.setSource(item);
                if (videoView.getPlayer() != null) {
                    videoView.getPlayer().setVolume(0F);
                }
                LAUNCH_TIME = 3500;
                // The video and the hiding of the default picture and logo wait 500 ms, keyed by
                // this activity's hash code.
                TaskScheduler.schedule(hashCode(), () -> {
                    launchDefPic.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    splashLogoLayout.setVisibility(View.GONE);
                }, 500);
                launchPic.setVisibility(View.GONE);
            } else {
                launchDefPic.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                launchPic.setVisibility(View.VISIBLE);
                String filePath = picFile.getAbsolutePath();
                ImageLoader.with(this).load(filePath).into(launchPic);
                // Only the image branch starts the visible skip countdown.
                delayShowSkip();
            }
            goMain.setVisibility(View.VISIBLE);
        } else {
            launchDefPic.setVisibility(View.VISIBLE);
            splashLogoLayout.setVisibility(View.GONE);
            // No ad file: the default picture shows for the shortest wait.
            LAUNCH_TIME = 1500;
        }
        // 后台加载广告
        AdManager.loadNewResource();
    }

    private void loadUpdateConfig() {
        // Runs the guest login and version lookup off the UI thread. The success callback
        // navigates, and any exception thrown there reaches onTaskError.
        TaskRunner.run(2, getTaskTag(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object... arguments) throws ApiException, HttpStatusException, JSONException {
                // 执行最基础的准备，包括游客登录、系统安装包更新信息
                if (TextUtils.isEmpty(UserSession.instance.guestToken)) {
                    // 如果没有游客登录，则立即进行登录
                    String guestJson = new LoginApi().guestLogin();
                    String token = new JSONObject(guestJson).optString("token");
                    // 保存游客Token
                    UserSession.instance.guestToken = token;
                    PrefsStore.putString("key_guest_token", token);
                }
                app.core.UserSession.version = SystemApi.getInstance().obtainAppVersionInfo();
                return null;
            }

            @Override
            public void onTaskSuccess(Object taskResult) {
                // When doAction returns true, this callback does not navigate.
                if (!versionManager.doAction(app.core.UserSession.version)) {
                    // Example: with LAUNCH_TIME 3000 and 1200 ms elapsed, navigation is scheduled
                    // about 1800 ms later; with 3200 ms elapsed it happens at once.
                    long t = Math.abs(System.currentTimeMillis() - currentTime);
                    if (t > LAUNCH_TIME) {
                        gotoMainTab(null);
                    } else {
                        // Elapsed time is measured again here so the delay reflects the current
                        // moment.
                        TaskScheduler.schedule(WelcomeActivity.this.getTaskTag(), () -> gotoMainTab(null), LAUNCH_TIME - Math.abs(System.currentTimeMillis() - currentTime));
                    }
                }
            }

            @Override
            public void onTaskError(Exception ex) {
                failedTip();
            }
        });
    }

    private void failedTip() {
        // 无法登录
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提醒")
                .setMessage("网络错误，请检查设备网络设置或尝试重启设备")
                .setNegativeButton("退出", (dialog1, which) -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
                })
                .setPositiveButton("重试", (dialog12, which) -> {
                    // Retry reruns the whole task, including guest login if the token is still
                    // empty.
                    loadUpdateConfig();
                    SensorsDataAutoTrackHelper.trackDialog(dialog12, which);
                });
        Dialog dialog1 = dialog.create();
        dialog1.setCancelable(false);
        dialog1.setCanceledOnTouchOutside(false);
        showDialog(dialog1);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing the player when the screen stops frees the video, which cannot resume
        // afterwards.
        videoView.release();
        videoView.setVisibility(View.GONE);
    }

    public void gotoMainTab(String goTo) {
        // After the first call finishes the screen, later calls from the timer or a click return
        // here, so only one next screen starts.
        if (isFinishing() || isDestroyed()) return;
        videoView.stopPlayback();
        // 是否是第一次安装运行该版本
        int oldVersion = PrefsStore.getInt("guide_version", 0);
        // A stored guide_version below GUIDE_VERSION, including the default 0 on first run, sends
        // the user to GuestLoginActivity; otherwise MainTabActivity opens with the goto extra,
        // which may be null.
        if (oldVersion < GUIDE_VERSION) {
            // 之前没有运行该版本，需要进入引导页面
            startActivity(new Intent(WelcomeActivity.this, GuestLoginActivity.class));
        } else {
            Intent intent = new Intent(WelcomeActivity.this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("goto", goTo);
            startActivity(intent);
        }
        finish();
    }

    private void delayShowSkip() {
        // Starting from 3, the label shows 3, 2, 1 and 0; once msTime drops to -1 no further tick
        // is scheduled.
        if (msTime >= 0)
            goMain.setText(StringUtils.newBuilder("跳过 ").append(msTime).append("s").toString());
        TaskScheduler.schedule(getTaskTag(), () -> {
            msTime--;
            if (msTime >= 0) {
                delayShowSkip();
            }
        }, 1000L);
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        // Records the skip click as an analytics event, then leaves with no goto target.
        ShenceEvent.eventElementClick(this, "开机运营页", "跳过", -1);
        gotoMainTab(null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
