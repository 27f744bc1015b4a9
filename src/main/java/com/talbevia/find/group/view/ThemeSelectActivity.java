/*
 * Lets the user pick channels to follow from a grid fetched in the background with
 * GroupApi.getChannels. refreshUI lays the channels out in groups of three. Channels with checked
 * == 1 start out selected, and taps toggle entries in selectedIds and selectedNames. The "go"
 * button sends the selected ids to likeChannels on a background runner, logs the chosen names and
 * closes the screen; "skip" only closes it. The "channel_select" pref is set to true whenever the
 * screen is created.
 */
package com.talbevia.find.group.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.Channel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.UserSession;
import app.prefs.PrefsStore;
import app.image.ImageLoader;
import app.log.Logger;
import background.worker.BackgroundRunner;
import background.worker.TaskRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThemeSelectActivity extends BaseToolbarActivity {

	public LinearLayout itemContainer;
	/**
	 * Always changed together with selectedNames. Names are keyed by text, so two channels with
	 * the same name share one entry there.
	 */
	public Set<Long> selectedIds = new HashSet<>();
	public Set<String> selectedNames = new HashSet<>();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DQEvent.eventThemeSelectGoBack();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channle_select);
		itemContainer = (LinearLayout) findViewById(R.id.itemContainer);
		initView();
		initData();
		PrefsStore.putBoolean("channel_select", true);
		//神策
		ShenceEvent.logPageView(this, null, null);
	}

	private void initData() {
		TaskRunner.run(1, getTaskTag(), new TaskRunner.TaskCallback() {
			@Override
			public Object executeTask(Object[] args) {
				return GroupApi.getInstance().getChannels();
			}

			@Override
			public void onTaskSuccess(Object value) {
				List<Channel> channels = (List) value;
				super.onTaskSuccess(channels);
				refreshUI(channels);
			}
		});
	}

	private void initView() {
		View skip = findViewById(R.id.skip);
		ShenceUtils.setViewID(skip, "跳过");
		skip.setOnClickListener(v -> {
			//神策
			ShenceEvent.eventElementClick(ThemeSelectActivity.this, "主题选择页", "跳过", -1);
			finish();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		View go = findViewById(R.id.go);
		ShenceUtils.setViewID(go, "立即体验");
		go.setOnClickListener(v -> {
			//神策
			ShenceEvent.eventElementClick(ThemeSelectActivity.this, "主题选择页", "立即体验", -1);
			followChannel();
			DQEvent.eventThemeSelectInto(selectedNames);
			finish();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
	}

	/**
	 * Sends nothing when no channel is selected. Failures are only logged, and the screen has
	 * already finished by then.
	 */
	private void followChannel() {
		if (selectedIds.size() > 0) {
			BackgroundRunner.post(2, () -> {
				try {
					GroupApi.getInstance().likeChannels(selectedIds);
				} catch (Exception e) {
					Logger.error("adventure-main", e);
				}
			});
		}
	}

	private void refreshUI(List<Channel> channels) {
		itemContainer.removeAllViews();
		// Clearing first means the selection reflects only the channels now shown with checked ==
		// 1.
		selectedIds.clear();
		selectedNames.clear();
		int rowPadding = DensityUtils.dp2px(60);

		// Computes the number of groups rounded up. For example, 7 channels give 7 / 3 + 1 = 3
		// groups, where the last holds only index 6 and hides its other two slots. An empty list
		// gives 0 groups and adds nothing.
		int containSize = channels.size();
		int rows;
		if (containSize % 3 == 0) {
			rows = containSize / 3;
		} else {
			rows = containSize / 3 + 1;
		}

		for (int i = 0; i < rows; i++) {
			View item = LayoutInflater.from(this).inflate(R.layout.layout_channel_select_item, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// Only the first group gets the left padding and only the last gets the right padding;
			// with one group it gets both. Groups at even positions also get a 60dp top margin, so
			// alternate groups are offset.
			if (i == 0) {
				lp.leftMargin = UserSession.cellPadding;
			}

			if (i % 2 == 0) {
				lp.topMargin = rowPadding;
			}

			if (i == rows - 1) {
				lp.rightMargin = UserSession.cellPadding;
			}
			itemContainer.addView(item, lp);

			// The first slot is always filled, because i * 3 < containSize for every i below rows.
			refreshItem(item.findViewById(R.id.layout1), channels.get(i * 3));

			if (i * 3 + 1 >= containSize) {
				refreshItem(item.findViewById(R.id.layout2), null);
			} else {
				refreshItem(item.findViewById(R.id.layout2), channels.get(i * 3 + 1));
			}

			if (i * 3 + 2 >= containSize) {
				refreshItem(item.findViewById(R.id.layout3), null);
			} else {
				refreshItem(item.findViewById(R.id.layout3), channels.get(i * 3 + 2));
			}
		}
	}

	/**
	 * A null channel hides the slot. Otherwise the slot is bound to the channel, with its id as
	 * tag and a click listener that toggles membership in both selection sets.
	 */
	private void refreshItem(View item, Channel channel) {
		if (channel == null) {
			item.setVisibility(View.GONE);
			return;
		}
		item.setVisibility(View.VISIBLE);

		if (channel.checked == 1) {
			item.setSelected(true);
			selectedIds.add(channel.id);
			selectedNames.add(channel.name);
		} else {
			item.setSelected(false);
		}
		item.setTag(channel.id);
		item.setOnClickListener(v -> {
			// The tag was stored as a boxed channel.id, so this cast unboxes it for the set
			// lookups.
			long id = (long) v.getTag();

			if (selectedIds.contains(id)) {
				selectedIds.remove(id);
				selectedNames.remove(channel.name);

				v.setSelected(false);
			} else {
				selectedIds.add(id);
				selectedNames.add(channel.name);

				v.setSelected(true);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		ImageView icon = (ImageView) item.findViewById(R.id.icon);
		ImageLoader il = ImageLoader.forUrl(channel.imgUrl);
		il.setPlaceholder(android.R.color.transparent);
		il.into(this, icon, null);
		((TextView) item.findViewById(R.id.name)).setText(channel.name);
	}
}
