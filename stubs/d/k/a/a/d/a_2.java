// Stand-in for the old Weibo share SDK's AuthInfo (obfuscated d.k.a.a.d.a_2): the app key, redirect URL
// and scope a share with sign-in asks for.
package d.k.a.a.d;

import android.content.Context;

public class a_2 {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public a_2(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
