// Stand-in for JPush's cn.jpush.android.api.CmdMessage: the result of a command the push service ran.
// Filled by JPushMessageReceiver from the broadcast extras (see the list at the top of that file).
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg=" + msg + "}";
    }
}
