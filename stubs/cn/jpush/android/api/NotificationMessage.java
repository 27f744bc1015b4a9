// Stand-in for JPush's cn.jpush.android.api.NotificationMessage: a notification as the receiver gets it.
// Filled by JPushMessageReceiver from the broadcast extras (see the list at the top of that file).
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    /** The notification's extras as sent (a JSON text); the app routes on it. */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId=" + msgId + ", title=" + notificationTitle
                + ", content=" + notificationContent + ", extras=" + notificationExtras + "}";
    }
}
