// Stand-in for the old Weibo share SDK's WeiboMessage (obfuscated d.k.a.a.c.a_2): one item to share.
package d.k.a.a.c;

import com.sina.weibo.sdk.api.BaseMediaObject;

public class a_2 {
    /** mediaObject */
    public BaseMediaObject a;
}
