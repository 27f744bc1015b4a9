package com.talbevia.find;

import android.app.Activity;

import com.talbevia.find.main.view.MainRecommendTabFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way a user meets it and prints each screen reached: its activity class and
 * the visible texts of its views. Not part of the test run: the README's start command
 * (mvn -B -ntp test -Pstart) runs this class alone.
 * <p>
 * The host's part: the API stand-in on 127.0.0.1 (find.api.host), MyApplication built by
 * Robolectric from the manifest, the manifest's launcher activity, the system's permission prompt
 * granted. The user's part: "确定" on the permission notice and the guide's button. All else is
 * the app's own navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @BeforeClass
    public static void startApiStandIn() {
        System.out.println("API stand-in: " + AppHost.server().baseUrl());
    }

    @Test
    public void start() {
        AppHost.reset();
        System.out.println("application: " + AppHost.app().getClass().getName());
        System.out.println("launcher: " + AppHost.launcherIntent().getComponent().getClassName());

        MainTabActivity main = AppHost.startToHome(screen -> {
            if (!(screen instanceof MainTabActivity)) {
                print(screen);
            }
        });

        MainRecommendTabFragment feed = AppHost.waitForFeed(main);
        AppHost.settle(1500);
        print(main);
        System.out.println("   -- the home feed's first page, " + feed.adapter.getItemCount() + " cells:");
        for (String t : AppHost.feedTexts(feed)) {
            System.out.println("      " + t.replace('\n', ' '));
        }
        AppHost.reset();
    }

    private static void print(Activity a) {
        System.out.print(AppHost.describe(a));
    }
}
