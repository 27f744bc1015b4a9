// Stand-in for JPush's cn.jpush.android.service.JCommonService: the service the app subclasses
// (PushService) and declares for the push SDK. There is no push connection here, so it offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
