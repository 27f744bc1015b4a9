// Stand-in for the old Weibo share SDK's SendMultiMessageToWeiboRequest (obfuscated d.k.a.a.c.c.i_2): c = multiMessage.
package d.k.a.a.c.c;

public class i_2 extends a_2 {
    public d.k.a.a.c.b_2 c;
}
