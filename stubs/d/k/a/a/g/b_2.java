// Stand-in for the old Weibo share SDK's WeiboException (obfuscated d.k.a.a.g.b_2).
package d.k.a.a.g;

public class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
