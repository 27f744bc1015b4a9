// Stand-in for the old Weibo share SDK's WeiboMultiMessage (obfuscated d.k.a.a.c.b_2):
// a = textObject, b = imageObject, c = mediaObject (web page, music, video or voice).
package d.k.a.a.c;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

public class b_2 {
    public TextObject a;
    public ImageObject b;
    public BaseMediaObject c;
}
