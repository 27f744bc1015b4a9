/*
 * Extends JCommonService without changes, giving the JPush SDK service an app-owned class.
 */
package com.talbevia.find.thirdparty.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
