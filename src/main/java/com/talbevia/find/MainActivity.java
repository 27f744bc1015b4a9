/*
 * A test screen whose buttons, all routed through onClick by view id, open other screens, show the
 * city picker, run an API test through BackgroundRunner, log out or launch the image browser.
 * onCreate requests storage and internet permissions on API 23 and later, seeds the shared
 * calendar marks, fills the tag and pile layouts, configures the city picker and adds two tabs.
 * onClick reads cityPicker and imageBrowserView, so those clicks rely on onCreate having set both
 * up first.
 */
package com.talbevia.find;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.talbevia.account.LoginActivity;
import com.talbevia.find.common.widget.calendar.DatePicker;
import com.talbevia.find.image.browser.ImageBrowserActivity;
import com.talbevia.find.image.multipic.MultiPicActivity;
import com.talbevia.find.qa.view.PublishQuestionActivity2;
import com.talbevia.framework.ui.FlowTagLayout;
import com.talbevia.framework.ui.PileLayout;
import com.google.android.material.tabs.CustomTabLayout;

import app.login.UserSession;
import com.talbevia.framework.base.BaseToolbarActivity;
import app.tabs.TabSlidingIndicator;
import app.tabs.TabInfo;
import app.module.main.ApiTestRunnable;
import app.module.main.CityPickListener;
import app.module.main.TabSelectedListener;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.utils.ViewUtils;
import app.module.main.common.widget.calendar.CalendarMarkManager;
import app.module.main.common.widget.city.CityPicker;
import app.module.main.common.widget.city.CityPickerConfig;
import background.worker.BackgroundRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseToolbarActivity {

    /**
     * Assigned in onCreate; its on-screen bounds are measured at click time and handed to the
     * image browser.
     */
    public View imageBrowserView;

    /**
     * Created with the activity but initialised and configured only in onCreate; onClick attaches
     * a fresh listener before each show.
     */
    public CityPicker cityPicker = new CityPicker();

    public CustomTabLayout tabLayout;

    /**
     * The clicked view's id picks the case; any id not listed falls to default and does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goLogin:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.go_maintab:
                startActivity(new Intent(this, MainTabActivity.class));
                break;
            case R.id.muti_pic:
                startActivity(new Intent(this, MultiPicActivity.class));
                break;
            case R.id.play_list:

                PublishQuestionActivity2.start(this, null, null);
                break;
            case R.id.print_player:
                GlobalPlayer.player.testPrint();
                break;
            case R.id.select_city:
                // A new CityPickListener is set on every click, replacing the previous one before
                // the picker is shown.
                cityPicker.setListener(new CityPickListener(this));
                cityPicker.show();
                break;
            case R.id.api_test:
                BackgroundRunner.execute(2, new ApiTestRunnable(this));
                break;
            case R.id.logout:
                UserSession.INSTANCE.logout();
                break;
            case R.id.image_browser:
                Intent intent = new Intent(this, ImageBrowserActivity.class);
                Bundle b = new Bundle();
                // The browser receives five URLs, a starting index of 1 (the second URL) and an
                // array of five bounds rectangles.
                ArrayList<String> temp = new ArrayList<>(5);
                temp.add("https://static.example/images/1");
                temp.add("https://static.example/images/2");
                temp.add("https://static.example/images/3");
                temp.add("https://static.example/images/4");
                temp.add("https://static.example/images/5");
                b.putInt("index", 1);
                b.putStringArrayList("large_url_array", temp);
                // Only slot 0 is filled, with the bounds ViewUtils measures for imageBrowserView;
                // slots 1 to 4 stay null in the parcelable array.
                Rect[] bounds = new Rect[5];
                bounds[0] = ViewUtils.getBounds(imageBrowserView);
                b.putParcelableArray("key_image_bounds", bounds);
                intent.putExtras(b);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("单元测试");

        // Runtime permission requests exist only from API 23; the user's answer comes back under
        // request code 1001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 申请权限
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
            requestPermissions(permissions, 1001);
        }

        final DatePicker datePicker = (DatePicker) findViewById(R.id.datepicker);
        // CalendarMarkManager is a singleton that GroupCalendarActivity also uses, so it is
        // cleared before these six fixed dates become the marks; they use the unpadded
        // "year-month-day" form.
        CalendarMarkManager manager = CalendarMarkManager.getInstance();
        manager.clear();
        List<String> dateRecords = new ArrayList<>();
        dateRecords.add("2019-7-3");
        dateRecords.add("2019-7-1");
        dateRecords.add("2019-7-9");
        dateRecords.add("2019-7-10");
        dateRecords.add("2019-7-11");
        dateRecords.add("2019-7-12");
        manager.setDates(dateRecords);

        // The picker is pointed at a fixed year and month only after the marks are in place.
        datePicker.setDate(2019, 8);

        findViewById(R.id.layout);

        FlowTagLayout flowTagLayout = (FlowTagLayout) findViewById(R.id.taglayout);
        List<String> tags = Arrays.asList("# 晒晒你的家", "# 找产品", "测试测试说的1", "测试1",
                "测试1", "测试测试说的1", "测试说的1");
        flowTagLayout.setTags(tags);

        PileLayout pileLayout = (PileLayout) findViewById(R.id.PileLayout);
        List<String> urls = Arrays.asList(
                "https://img.example/album/1_250x250.jpg",
                "https://img.example/album/2_250x250.jpg",
                "https://img.example/album/3_250x250.jpg",
                "https://img.example/album/4_S.jpg"
        );
        pileLayout.setUrls(urls);

        imageBrowserView = findViewById(R.id.image_browser);

        // The picker is bound to this activity first, then given a config built from the Builder's
        // public fields: five visible rows, 北京市 as the default province, no cyclic wheels,
        // province-city-district levels and shadows drawn.
        cityPicker.init(this);
        CityPickerConfig.Builder builder = new CityPickerConfig.Builder();
        builder.title = "选择城市";
        builder.visibleItems = 5;
        builder.defaultProvince = "北京市";
        builder.provinceCyclic = false;
        builder.cityCyclic = false;
        builder.districtCyclic = false;
        builder.wheelType = CityPickerConfig.Level.PRO_CITY_DIS;
        builder.drawShadows = true;
        CityPickerConfig config = new CityPickerConfig(builder);
        cityPicker.config = config;

        // The sliding indicator and TabSelectedListener are attached before any tab is added.
        tabLayout = findViewById(R.id.tablayout_id);
        tabLayout.setTabMode(0);
        tabLayout.setSelectedTabSlidingIndicator(new TabSlidingIndicator());
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));

        // Each tab carries a TabInfo with only a title, stored as the tab's tag rather than set as
        // a custom view.
        CustomTabLayout.Tab tab1 = tabLayout.newTab();
        TabInfo customView1 = new TabInfo("Tab1", null, null, false);
        tab1.setTag(customView1);
        tabLayout.addTab(tab1);

        CustomTabLayout.Tab tab2 = tabLayout.newTab();
        TabInfo customView2 = new TabInfo("Tab2", null, null, false);
        tab2.setTag(customView2);
        tabLayout.addTab(tab2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public boolean showBackButton() {
        return false;
    }

}
