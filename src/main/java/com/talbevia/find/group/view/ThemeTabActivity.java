/*
 * Browses themes by channel: a "推荐" tab comes first, followed by one ThemeListFragment tab for
 * each channel fetched from GroupApi.getChannels. The mode extra is passed to every tab. A nonzero
 * mode also shows selectThemeLayout, which ends the screen with a null theme. Any Theme posted on
 * the default EventBus ends the screen with that theme as an OK result. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package com.talbevia.find.group.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talbevia.find.R;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.group.view.fragment.RecommendThemeListFragment;
import com.talbevia.find.group.view.fragment.ThemeListFragment;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;
import com.talbevia.framework.domain.Channel;
import com.talbevia.framework.domain.Theme;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.tabs.TabInfo;
import app.tabs.TabSpec;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeTabActivity extends BaseScrollTabGroupActivity {

	public int index;
	public int mode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tab to open once tabs are loaded. The start methods here put no "index" extra, so
		// they open on tab 0.
		index = getIntent().getIntExtra("index", 0);
		mode = getIntent().getIntExtra("mode", 0);
		initData();
		setTitle("体验");

		View selectThemeLayout = findViewById(R.id.selectThemeLayout);
		if (mode == 0) {
			selectThemeLayout.setVisibility(View.GONE);
		} else {
			selectThemeLayout.setVisibility(View.VISIBLE);
			selectThemeLayout.setOnClickListener(v -> {
				goResult(null);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			});
		}

		EventBus.getDefault().register(this);
		//神策
		ShenceEvent.logPageView(this, null, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initData() {
		TaskRunner.run(2, getTaskTag(), new TaskRunner.TaskCallback() {
			@Override
			public Object executeTask(Object[] args) {
				return GroupApi.getInstance().getChannels();
			}

			@Override
			public void onTaskSuccess(Object value) {
				List<Channel> channels = (List) value;
				List<TabInfo> tabs = new ArrayList<>(channels.size());

				Bundle params = new Bundle();
				params.putInt("mode", mode);
				tabs.add(new TabInfo("推荐", RecommendThemeListFragment.class, params, false));

				for (Channel channel : channels) {
					// Each channel gets a fresh Bundle; reusing one would give every tab the last
					// channel's id and name.
					params = new Bundle();
					params.putLong("channelId", channel.id);
					params.putString("channelName", channel.name);
					params.putInt("mode", mode);
					tabs.add(new TabInfo(channel.name, ThemeListFragment.class, params, false));
				}
				replaceTabs(tabs);
				// Index 0 is the "推荐" tab, so index 1 is the first channel.
				setCurrentTab(index);
			}
		});
	}

	@Override
	public List<? extends TabSpec> onLoadTabs() {
		return null;
	}

	@Override
	public int getOffscreenPageLimit() {
		return 1;
	}

	/**
	 * Runs on the main thread for every Theme posted while this activity is registered, whatever
	 * the mode, and finishes it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Theme theme) {
		goResult(theme);
	}

	private void goResult(Theme theme) {
		Intent intent = new Intent();
		intent.putExtra("theme", theme);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	public static void start(Activity context) {
		start(context, 0, -1);
	}

	/**
	 * Does nothing for a null context. A requestCode above 0 starts the screen for a result;
	 * start(Activity) passes -1, so that caller gets no result back.
	 */
	public static void start(Activity context, int mode, int requestCode) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, ThemeTabActivity.class);
		intent.putExtra("mode", mode);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (requestCode > 0) {
			context.startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_exp_tab;
	}
}
