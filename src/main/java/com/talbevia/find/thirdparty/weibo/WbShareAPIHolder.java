/*
 * Keeps one lazily built IWeiboShareAPI so that WbShareActivity and WeiboShareAction share the
 * same SDK instance. The static InstanceHolder creates the holder when that class is first loaded,
 * and getWeiboShareAPI builds the API on its first call with a non-null context.
 */
package com.talbevia.find.thirdparty.weibo;

import android.content.Context;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareAPIImpl;

public class WbShareAPIHolder {
    public IWeiboShareAPI mShareAPI;
    public WeiboShareAction mSinaWbShare;

    public static WbShareAPIHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public WbShareAPIHolder() {

    }


    public IWeiboShareAPI getWeiboShareAPI(Context context){
        if (context == null) {
            return null;
        }
        // The API is bound to the application context, so the cached instance does not keep the
        // calling activity alive after it finishes.
        Context applicationContext = context.getApplicationContext();
        if (mShareAPI == null) {
            mShareAPI = new WeiboShareAPIImpl(applicationContext, SinaWbConfig.APP_ID, false);
        }
        return mShareAPI;
    }

    /**inner holder class for load the holder*/
    public static class InstanceHolder {
        public static final WbShareAPIHolder INSTANCE = new WbShareAPIHolder();
    }
}
