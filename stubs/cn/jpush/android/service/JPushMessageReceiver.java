// Stand-in for JPush's cn.jpush.android.service.JPushMessageReceiver (push service; no JPush server here).
// A BroadcastReceiver whose onReceive hands each broadcast below to the callback the app overrides.
// Actions (declare the ones wanted in the receiver's intent-filter) and the extras each one reads:
//   cn.jpush.android.intent.REGISTRATION           -> onRegister(ctx, "cn.jpush.android.REGISTRATION_ID")
//   cn.jpush.android.intent.CONNECTION             -> onConnected(ctx, boolean "cn.jpush.android.CONNECTION_CHANGE")
//   cn.jpush.android.intent.NOTIFICATION_RECEIVED  -> onNotifyMessageArrived(ctx, NotificationMessage)
//   cn.jpush.android.intent.NOTIFICATION_OPENED    -> onNotifyMessageOpened(ctx, NotificationMessage)
//   cn.jpush.android.intent.NOTIFICATION_DISMISSED -> onNotifyMessageDismiss(ctx, NotificationMessage)
//       NotificationMessage from "cn.jpush.android.MSG_ID", "cn.jpush.android.NOTIFICATION_CONTENT_TITLE",
//       "cn.jpush.android.ALERT" (content) and "cn.jpush.android.EXTRA" (notificationExtras)
//   cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION -> onMultiActionClicked(ctx, intent)
//       (the button's action in "cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")
//   cn.jpush.android.intent.MESSAGE_RECEIVED       -> onMessage(ctx, CustomMessage) from "cn.jpush.android.MSG_ID",
//       "cn.jpush.android.TITLE", "cn.jpush.android.MESSAGE", "cn.jpush.android.EXTRA"
//   cn.jpush.android.intent.COMMAND_RESULT         -> onCommandResult(ctx, CmdMessage) from int "cn.jpush.android.CMD",
//       int "cn.jpush.android.ERROR_CODE", "cn.jpush.android.MSG"
// The tag, alias and mobile-number results have no broadcast here (the app sets none); their base
// callbacks do nothing.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_CONNECTION = "cn.jpush.android.intent.CONNECTION";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.intent.NOTIFICATION_DISMISSED";
    public static final String ACTION_NOTIFICATION_CLICK_ACTION = "cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_COMMAND_RESULT = "cn.jpush.android.intent.COMMAND_RESULT";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_CMD = "cn.jpush.android.CMD";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_MSG = "cn.jpush.android.MSG";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_REGISTRATION:
                onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
                break;
            case ACTION_CONNECTION:
                onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTION_CHANGE, false));
                break;
            case ACTION_NOTIFICATION_RECEIVED:
                onNotifyMessageArrived(context, notificationOf(intent));
                break;
            case ACTION_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, notificationOf(intent));
                break;
            case ACTION_NOTIFICATION_DISMISSED:
                onNotifyMessageDismiss(context, notificationOf(intent));
                break;
            case ACTION_NOTIFICATION_CLICK_ACTION:
                onMultiActionClicked(context, intent);
                break;
            case ACTION_MESSAGE_RECEIVED:
                CustomMessage message = new CustomMessage();
                message.messageId = intent.getStringExtra(EXTRA_MSG_ID);
                message.title = intent.getStringExtra(EXTRA_TITLE);
                message.message = intent.getStringExtra(EXTRA_MESSAGE);
                message.extra = intent.getStringExtra(EXTRA_EXTRA);
                onMessage(context, message);
                break;
            case ACTION_COMMAND_RESULT:
                CmdMessage cmdMessage = new CmdMessage();
                cmdMessage.cmd = intent.getIntExtra(EXTRA_CMD, 0);
                cmdMessage.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
                cmdMessage.msg = intent.getStringExtra(EXTRA_MSG);
                onCommandResult(context, cmdMessage);
                break;
            default:
                break;
        }
    }

    /**
     * Only the message id, title, content and extras are filled here; the JPush SDK hands these
     * callbacks a fully filled NotificationMessage, its notification id among the rest.
     */
    private static NotificationMessage notificationOf(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.msgId = intent.getStringExtra(EXTRA_MSG_ID);
        message.notificationTitle = intent.getStringExtra(EXTRA_NOTIFICATION_TITLE);
        message.notificationContent = intent.getStringExtra(EXTRA_ALERT);
        message.notificationExtras = intent.getStringExtra(EXTRA_EXTRA);
        return message;
    }

    // Callbacks: each does nothing unless the app overrides it.
    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }
}
