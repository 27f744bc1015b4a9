/*
 * Receives the intent Weibo sends back after a share, lets the SDK parse it, and turns the result
 * into a toast, an ordered broadcast and closing the screen. onCreate and onNewIntent both pass
 * their intent to handleWeiboResponse, which fetches the shared API and registers the app on first
 * use, then has the SDK deliver the parsed response to onResponse. Codes 0, 1 and 2 map to
 * success, cancel and failure; other codes and a null response just finish. Tapping the root view
 * or pressing back also closes it.
 */
package com.talbevia.find.thirdparty.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talbevia.find.R;
import com.talbevia.find.common.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.toast.Toaster;
import app.log.Logger;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareAPIImpl;

public class WbShareActivity extends Activity implements IWeiboHandler.Response {
    public static final String TAG = "WbShareActivity";

    public IWeiboShareAPI mShareAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "WbShareActivity onCreate");
        setContentView(R.layout.activity_wx_new_entry);
        handleWeiboResponse(getIntent());

        // The click is reported to the Sensors Data tracker after finish() is requested.
        findViewById(R.id.root_share).setOnClickListener((View v) -> {finish(); SensorsDataAutoTrackHelper.trackViewOnClick(v);});
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //从当前应用唤起微博并进行分享后，返回到当前应用时，获取分享内容返回的数据
        handleWeiboResponse(intent);
    }
    private void handleWeiboResponse(Intent intent) {
        try{
            // registerApp() runs only when this activity first obtains the shared API, before any
            // intent is passed on.
            if(mShareAPI == null){
                mShareAPI = WbShareAPIHolder.getInstance().getWeiboShareAPI(this);
                ((WeiboShareAPIImpl) mShareAPI).registerApp();
            }
            Logger.debug(TAG, "WbShareActivity mShareAPI:"+mShareAPI);
            ((WeiboShareAPIImpl) mShareAPI).handleWeiboResponse(intent, this);
        }catch (Exception e){
            Logger.error("COMMON", e);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        Logger.debug(TAG, "WbShareActivity baseResponse:"+baseResponse);
        if (baseResponse != null) {
            // 0 成功，1 取消，2 失败
            switch (baseResponse.errCode) {
                case 0:
                    onWbShareSuccess();
                    break;
                case 1:
                    onWbShareCancel();
                    break;
                case 2:
                    onWbShareFailed();
                    break;
                default:
                    break;
            }
        }
        // Every response closes the activity here, including unknown codes that produced no toast
        // or broadcast.
        finish();
    }
    private void onWbShareCancel() {
        Toaster.showWhenForeground("分享取消");
        // Sent as an ordered broadcast with no receiver permission, so any receiver registered for
        // ACTION_SHARE_CANCEL can get it.
        sendOrderedBroadcast(new Intent(SinaWbConfig.ACTION_SHARE_CANCEL), null);
        finish();
    }

    private void onWbShareFailed() {
        Toaster.showWhenForeground("分享失败");
        sendOrderedBroadcast(new Intent(SinaWbConfig.ACTION_SHARE_FAILED), null);
        finish();
    }

    private void onWbShareSuccess() {
        // Success uses ToastUtils with an icon, while cancel and failure use plain Toaster text.
        ToastUtils.showToastView(R.drawable.icon_success_tip, "分享成功", Toast.LENGTH_SHORT);
        sendOrderedBroadcast(new Intent(SinaWbConfig.ACTION_SHARE_SUSCCESS), null);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
