/*
 * Hosts a two-tab scrolling screen holding the VIPListFragment and ProListFragment lists; start
 * puts the wanted tab index into the intent, and onCreate reads it back and selects that tab.
 */
package com.talbevia.find.qa.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talbevia.find.R;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;

import app.tabs.TabInfo;
import app.tabs.TabSpec;

import java.util.Arrays;
import java.util.List;

public class ProTabActivity extends BaseScrollTabGroupActivity {

	public int index;
	public static void start(Context c, int index) {
		Intent i = new Intent(c, ProTabActivity.class);
		i.putExtra("index", index);
		// Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
		// not an Activity, such as the application context.
		if (!(c instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra falls back to 0, the first tab, while 1 selects the PRO list.
		index = getIntent().getIntExtra("index", 0);
		setCurrentTab(index);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_common_tab;
	}

	@Override
	public List<? extends TabSpec> onLoadTabs() {
		return Arrays.asList(
				new TabInfo("生活家", VIPListFragment.class, null, false),
				new TabInfo("PRO", ProListFragment.class, null, false)
		);
	}

}
