// Stand-in for the old Weibo share SDK's SendMessageToWeiboRequest (obfuscated d.k.a.a.c.c.g_2): c = message.
package d.k.a.a.c.c;

public class g_2 extends a_2 {
    public d.k.a.a.c.a_2 c;
}
