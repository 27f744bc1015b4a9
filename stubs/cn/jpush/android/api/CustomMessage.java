// Stand-in for JPush's cn.jpush.android.api.CustomMessage: a custom (non-notification) message.
// Filled by JPushMessageReceiver from the broadcast extras (see the list at the top of that file).
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId=" + messageId + ", title=" + title + ", message=" + message
                + ", extra=" + extra + "}";
    }
}
