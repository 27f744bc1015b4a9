/*
 * Receives the result WeChat hands back to this screen and relays it inside the app. Both the
 * launch intent (onCreate) and later intents (onNewIntent) go through handleWXIntent, which
 * creates and registers the IWXAPI on first use and passes the intent to it with this activity as
 * handler, so the SDK calls onReq or onResp. onResp maps the error code to a LocalBroadcastManager
 * broadcast under ACTION_GET_CODE_SUSCCESS, and onDestroy detaches the API.
 */
package com.talbevia.find.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevia.account.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.AppContextHolder;
import app.toast.Toaster;

/**
 * Receives WeChat SDK callbacks. Every branch of onResp calls finish, and so does onNewIntent;
 * onCreate leaves closing to onResp unless handling the intent throws.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    /**
     * Created on first use in handleWXIntent and cleared in onDestroy, so an instance that handles
     * a later intent builds a fresh one.
     */
    public IWXAPI wxapi ;

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String PROGROM_APP_ID = "YOUR_MINI_PROGRAM_ID";

    private void handleWXIntent(Intent intent){
        if (wxapi == null) {
            // Built on the application context from AppContextHolder rather than this activity;
            // the false argument is the SDK's checkSignature flag.
            wxapi = WXAPIFactory.createWXAPI(AppContextHolder.context, APP_ID, false);
            wxapi.registerApp(APP_ID);
        }
        wxapi.handleIntent(intent, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        // Any throwable from a malformed launch intent is printed and swallowed instead of
        // crashing. The waiting flow then gets a broadcast without a code, and the screen closes.
        try {
            handleWXIntent(getIntent());
        } catch (Throwable eee){
            eee.printStackTrace();
            Intent failBroadcast = new Intent(WeixinConstants.ACTION_GET_CODE_SUSCCESS);
            // The broadcast carries no PARAM_WX_CODE extra, so the waiting flow sees the same
            // thing as a cancel or a denial.
            LocalBroadcastManager.getInstance(this).sendBroadcast(failBroadcast);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (wxapi != null) {
            wxapi.detach();
            wxapi = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent below returns the new intent rather than the
        // launch intent.
        setIntent(intent);
        try {
            handleWXIntent(getIntent());
        } catch (Throwable eee){
            eee.printStackTrace();
        }
        // The screen closes whether the intent was handled or threw.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The cases match the SDK codes ERR_USER_CANCEL (-2), ERR_AUTH_DENIED (-4) and ERR_OK (0);
        // receivers tell success apart only by whether the code extra is present.
        switch (baseResp.errCode) {
            case -2:
                Toaster.showWhenForeground("已取消");

                Intent cancelBroadcast = new Intent(WeixinConstants.ACTION_GET_CODE_SUSCCESS);
                LocalBroadcastManager.getInstance(this).sendBroadcast(cancelBroadcast);
                finish();

                break;
            case -4:

                Intent authBroadcast = new Intent(WeixinConstants.ACTION_GET_CODE_SUSCCESS);
                LocalBroadcastManager.getInstance(this).sendBroadcast(authBroadcast);

                Toaster.showWhenForeground("拒绝");
                finish();

                break;
            case 0:

                Bundle bundle = new Bundle();
                // Copying through a Bundle lets a generic BaseResp be read as a SendAuth.Resp and
                // expose its code field.
                baseResp.toBundle(bundle);
                SendAuth.Resp sendResp = new SendAuth.Resp(bundle);

                // A non-empty code is broadcast as an extra. An empty code takes the else path,
                // which shows a success toast and sends no broadcast at all.
                if (!TextUtils.isEmpty(sendResp.code)) {
                    Intent broadcast = new Intent(WeixinConstants.ACTION_GET_CODE_SUSCCESS);

                    broadcast.putExtra(WeixinConstants.PARAM_WX_CODE, sendResp.code);

                    LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

                } else {
                    final int iconResId = R.drawable.icon_success_tip;
                    LayoutInflater inflater = LayoutInflater.from(AppContextHolder.context);
                    // Inflated with no parent; the layout must contain the content, imageview and
                    // flower ids or the lookups below return null.
                    final View v = inflater.inflate(com.talbevia.framework.R.layout.toast_common, null);
                    TextView msg = (TextView) v.findViewById(com.talbevia.framework.R.id.content);
                    ImageView img = (ImageView) v.findViewById(com.talbevia.framework.R.id.imageview);
                    img.setImageResource(iconResId);
                    TextView flower = v.findViewById(com.talbevia.framework.R.id.flower);
                    msg.setText("分享成功");
                    flower.setVisibility(View.INVISIBLE);
                    // The toast uses the application context, so it can still show while this
                    // activity finishes on the following line.
                    Toast toast = new Toast(AppContextHolder.context);
                    toast.setView(v);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();

                }
                finish();

                break;
            default:
                // Any other error code is broadcast without a code, the same as a cancel.
                Intent broadcast = new Intent(WeixinConstants.ACTION_GET_CODE_SUSCCESS);
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
                finish();
                break;
        }
    }
}
