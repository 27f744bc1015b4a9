package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stands in for Bugly's CrashReport, an online crash-reporting service that cannot be had here
 * (the real SDK reports to its own host at start): init only says so in the log.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "no crash-report service here; app id " + appId);
    }
}
