package com.talbevia.find;

import android.content.Intent;
import android.os.Bundle;

import com.talbevia.framework.base.BaseFullScreenActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.prefs.PrefsStore;

/**
 * Guide screen that WelcomeActivity opens while the stored guide_version is below
 * WelcomeActivity.GUIDE_VERSION. Going on stores that version, so the guide shows once per guide
 * version, and opens MainTabActivity.
 */
public class GuestLoginActivity extends BaseFullScreenActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_login);
        findViewById(R.id.guide_enter).setOnClickListener(v -> {
            gotoMainTab();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void gotoMainTab() {
        PrefsStore.putInt("guide_version", WelcomeActivity.GUIDE_VERSION);
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
