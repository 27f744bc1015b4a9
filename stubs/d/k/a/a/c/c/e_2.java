// Stand-in for the old Weibo share SDK's IWeiboHandler.Response (obfuscated d.k.a.a.c.c.e_2).
package d.k.a.a.c.c;

public interface e_2 {
    void onResponse(c_2 response);
}
