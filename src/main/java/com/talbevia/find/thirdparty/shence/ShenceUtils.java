/*
 * Sets up the analytics SDK and reports app installs. init has to run first: it starts the SDK
 * that both its own last call and trackInstall reach through sharedInstance(). trackInstall then
 * tags the install with the channel from the app's meta-data and copies the analytics anonymous id
 * into PageVisitTracker.lastPageKey.
 */
package com.talbevia.find.thirdparty.shence;

import android.app.Application;
import android.view.View;

import app.tabs.PageVisitTracker;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.AppInfoUtils;

import org.json.JSONObject;

public class ShenceUtils {

    /**
     * The host comes from the find.api.host system property when it is set, or the built-in
     * default otherwise. The project query is always appended, so overriding the property changes
     * only the host part.
     */
    public static final String SA_SERVER_URL = System.getProperty("find.api.host", "https://sc.data.analytics.example") + "/sa?project=production";


    public static void init(Application application) {

        SAConfigOptions saConfigOptions = new SAConfigOptions(SA_SERVER_URL);
        // 自动采集的事件类型（位掩码）
        saConfigOptions.setAutoTrackEventType(3)
                .enableLog(false);

        // Enabled before startWithConfigOptions, because the options are read when the SDK starts.
        saConfigOptions.enableTrackAppCrash();
        //初始化神策埋点
        SensorsDataAPI.startWithConfigOptions(application, saConfigOptions);

        // 调用一次 trackFragmentAppViewScreen, 就会自动采集 Fragment 的 $AppViewScreen 事件
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
    }


    /**
     * 安装上报
     * @param application
     */
    public static void trackInstall(Application application) {
        // 代码中传入渠道号的方式参照如下代码
        try {
            // The channel is read from the app's meta-data bundle under UMENG_CHANNEL. Any failure
            // here or in the put lands in the catch below.
            String channelValue = AppInfoUtils.getAppInfoBundle(application).getString(
                    "UMENG_CHANNEL");
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", channelValue);

            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
            // Runs only if trackInstallation returned without throwing.
            PageVisitTracker.lastPageKey = SensorsDataAPI.sharedInstance().getAnonymousId();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置控件id
     * @param view
     *         控件
     * @param id
     *          id
     */
    public static void setViewID(View view, String id){


    }



}
