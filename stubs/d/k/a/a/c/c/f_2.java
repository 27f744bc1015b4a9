// Stand-in for the old Weibo share SDK's IWeiboShareAPI (obfuscated d.k.a.a.c.c.f_2). The app holds
// the API under this type and calls it through the implementation class m.
package d.k.a.a.c.c;

public interface f_2 {
}
