// Stand-in for the old Weibo share SDK's WeiboAuthListener (obfuscated d.k.a.a.d.c_2):
// a(Bundle) = onComplete, a(WeiboException) = onWeiboException.
package d.k.a.a.d;

import android.os.Bundle;

public interface c_2 {
    void a(Bundle values);

    void a(d.k.a.a.g.b_2 exception);
}
