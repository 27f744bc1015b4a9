/*
 * Shows short text messages as toasts from any thread. The static entry points check that this
 * process is in the foreground, then show directly on the main thread or post a message to a
 * main-looper handler. Every show goes through one lazily created CenterToast held in instance.
 * Toaster.context must be set before any toast is built, since the constructor and createToast use
 * it.
 */
package app.toast;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import app.core.AppContextHolder;
import app.log.Logger;

/**
 * 封装系统级toast显示
 */
public class Toaster {
    /**
     * Runs on the main thread; each message carries the text in obj and, where used, the duration
     * in arg1.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_TOAST:
                    // 普通toast
                    CharSequence message = (CharSequence) msg.obj;
                    int duration = msg.arg1;
                    showWithDuration(message, duration);
                    break;
                case MSG_SHOW_TOAST_CENTER:
                    CharSequence messageCenter = (CharSequence) msg.obj;
                    if (instance == null) {
                        instance = CenterToast.create();
                    }
                    instance.display(messageCenter, false, Toast.LENGTH_SHORT);
                    break;
                case MSG_SHOW_TOAST_CENTER_TIME:
                    CharSequence messageCenterTime = (CharSequence) msg.obj;
                    int time = msg.arg1;
                    if (instance == null) {
                        instance = CenterToast.create();
                    }
                    // The duration is restored after showing, so the override applies to this
                    // message only.
                    int originDuration = instance.getDuration();
                    instance.display(messageCenterTime, false, time);
                    instance.setDuration(originDuration);
                    break;
            }
        }
    };

    protected static final int MSG_SHOW_TOAST = 1365;
    private static final int MSG_SHOW_TOAST_CENTER = 1366;
    private static final int MSG_SHOW_TOAST_CENTER_TIME = 1367;
    public static Toaster instance;
    public Toast toast = null;
    public static Context context;

    /**
     * Throws unless the static context is set; createToast is overridable, so a subclass's version
     * runs here.
     */
    public Toaster() {
        if (context == null) {
            throw new RuntimeException("Showner not been activated. You must call 'doEnable(Context c)' method before");
        }
        this.createToast();
    }

    /**
     * Shows the message on this toast; subclasses change how (CenterToast centres it).
     */
    public void display(CharSequence message, boolean recycle, int time) {
        toast.setText(message);
        toast.setDuration(time);
        toast.show();
    }

    public static void showResource(int id) {
        CharSequence message = context.getString(id);
        showWhenForeground(message);
    }

    public static void show(CharSequence message) {
        showWhenForeground(message);
    }

    public static void show(int id) {
        showResource(id);
    }

    public static void toast(String message) {
        showWhenForeground(message);
    }

    public int getDuration() {
        return this.toast.getDuration();
    }

    public void setDuration(int duration) {
        this.toast.setDuration(duration);
    }

    /**
     * Drops the message unless ActivityManager lists this pid with foreground importance. A
     * missing context, a null process list or a failed query all count as not foreground. Off the
     * main thread, the text is posted to handler with LENGTH_SHORT.
     */
    public static void showWhenForeground(CharSequence message) {
        Context appContext = AppContextHolder.context;
        boolean isForegroundProcess = false;
        if (appContext != null) {
            try {
                List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) appContext
                        .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                if (processes != null) {
                    int myPid = android.os.Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                && info.pid == myPid) {
                            isForegroundProcess = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // 查询失败时按非前台处理
            }
        }
        if (isForegroundProcess) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showWithDuration(message, Toast.LENGTH_SHORT);
            } else {
                Message msg = Message.obtain();
                msg.what = MSG_SHOW_TOAST;
                msg.obj = message;
                msg.arg1 = Toast.LENGTH_SHORT;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Built with empty text and a short duration; display replaces both.
     */
    public void createToast() {
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    /**
     * Empty or null messages are ignored, and errors while creating or showing the toast are
     * logged instead of reaching the caller.
     */
    public static void showWithDuration(CharSequence message, int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            if (instance == null) {
                instance = CenterToast.create();
            }
            // Saved and restored so a one-off duration does not stay on the shared toast.
            int originDuration = instance.toast.getDuration();
            instance.display(message, false, duration);
            instance.toast.setDuration(originDuration);
        } catch (Throwable throwable) {
            Logger.logError("common-util", throwable);
        }
    }
}
