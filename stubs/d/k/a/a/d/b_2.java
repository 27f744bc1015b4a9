// Stand-in for the old Weibo share SDK's Oauth2AccessToken (obfuscated d.k.a.a.d.b_2). Member names as
// the app uses them: a = uid, b = token, c = refreshToken, d_4 = expiresTime, e = phoneNum;
// c(s) setUid, b(s) setToken, a(s) setRefreshToken, a(long) setExpiresTime, static a(Bundle, key, def).
package d.k.a.a.d;

import android.os.Bundle;

public class b_2 {
    public String a;
    public String b;
    public String c;
    public long d_4;
    public String e;

    public void c(String uid) {
        a = uid;
    }

    public void b(String token) {
        b = token;
    }

    public void a(String refreshToken) {
        c = refreshToken;
    }

    public void a(long expiresTime) {
        d_4 = expiresTime;
    }

    /** The bundle's string under key, or def when the bundle or the value is missing. */
    public static String a(Bundle bundle, String key, String def) {
        if (bundle == null) {
            return def;
        }
        String value = bundle.getString(key);
        return value == null ? def : value;
    }
}
