// Stand-in for the old Weibo share SDK's BaseResponse (obfuscated d.k.a.a.c.c.c_2):
// a = transaction, b = errCode (0 OK, 1 cancel, 2 failed), c = errMsg.
package d.k.a.a.c.c;

public class c_2 {
    public String a;
    public int b;
    public String c;

    @Override
    public String toString() {
        return "BaseResponse{transaction=" + a + ", errCode=" + b + ", errMsg=" + c + "}";
    }
}
