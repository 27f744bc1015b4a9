/*
 * Handles JPush SDK callbacks. Most of them log under the "jpush" tag, and the tag, alias and
 * mobile-number results defer to the SDK receiver. Opening a notification launches MainTabActivity
 * with the notification's extras string under "goto", using the top activity as the context when
 * there is one. Registration stores the registration id in MyApplication.jPushToken and then calls
 * ActionPresenter.putJPushToken. Custom messages are logged and handed to processCustomMessage.
 */
package com.talbevia.find.thirdparty.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.talbevia.find.MainTabActivity;
import com.talbevia.find.MyApplication;
import com.talbevia.find.group.presenter.ActionPresenter;

import app.core.AppInitializer;
import app.log.Logger;

public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Logger.info("jpush", "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        // A click without the action extra has nothing to dispatch on, so the method returns
        // early.
        if (nActionExtra == null) {
            return;
        }

        switch (nActionExtra) {
            case "my_extra1":
                //开发者可以根据不同的 Action 让 APP 执行不同的操作
                break;
            case "my_extra2":
                break;
            case "my_extra3":
                break;
            default:
                return;
        }
    }

    /**
     * This override and the three below only call super, so their behaviour is the SDK receiver's.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 接收到通知时会有此回调
     * */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Logger.info("jpush", "[onNotifyMessageArrived] " + notificationMessage);
    }

    /**
     *  当通知被打开时触发此回调
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Logger.info("jpush", "[onNotifyMessageOpened] " + message);
        // The extras string is forwarded unparsed. If it is null, "goto" is put with a null value.
        String extra = message.notificationExtras;

        // The top activity is preferred so the launch starts from an Activity. When no activity is
        // tracked, for example while the app is in the background, the receiver's context is used
        // instead.
        Context topActivity = AppInitializer.topActivity;
        context = topActivity == null? context: topActivity;
        Intent intent = new Intent(context, MainTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("goto", extra);
        intent.putExtras(bundle);
        // Only a non-Activity context gets NEW_TASK plus CLEAR_TOP. When the top activity is used,
        // the intent carries no flags, so CLEAR_TOP is not applied in that case.
        if(!(context instanceof Activity)) {
            //非Activity的Context调用startActivity()时需要新任务
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
            context.startActivity(intent);
        }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Logger.info("jpush", "[onNotifyMessageDismiss] " + message);
    }

    /**
     *  注册信息回调
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        Logger.info("jpush", "[onRegister] " + registrationId);
        // putJPushToken receives no argument. The new id is written to the static field before
        // that call.
        MyApplication.jPushToken = registrationId;
        ActionPresenter.putJPushToken();
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Logger.info("jpush", "[onConnected] " + isConnected);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Logger.info("jpush", "[onMessage] " + customMessage);
        // Custom messages take a separate path from notifications: they never reach
        // onNotifyMessageArrived and never launch anything here.
        processCustomMessage(context, customMessage);
    }


    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Logger.info("jpush", "[onCommandResult] " + cmdMessage);
    }

    private void processCustomMessage(Context context, CustomMessage customMessage) {


    }


}
