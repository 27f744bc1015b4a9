/*
 * A two-tab container that pairs the zero-cost experience list with the professional-services
 * list. It uses a sliding indicator, tab mode 1 and tab gravity 1. Like DiscoveryFragment, it
 * calls onDestroy on the shared GlobalPlayer whenever the selected tab changes.
 */
package com.talbevia.find.discovery.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbevia.find.R;
import com.talbevia.find.common.GlobalPlayer;
import com.google.android.material.tabs.CustomTabLayout;

import app.core.base.presenter.TabGroupFragment;
import app.core.base.presenter.BaseFragment2;
import app.tabs.TabInfo;
import app.tabs.TabSlidingIndicator;
import app.tabs.TabSpec;

import java.util.Arrays;
import java.util.List;

public class ExperienceTabFragment extends TabGroupFragment {

	@Override public int getLayout(){
		return R.layout.fragment_experience_tab;
	}

	@Override public CustomTabLayout.SlidingIndicator getIndicator() {
		return new TabSlidingIndicator();
	}

	@Override public int getTabMode() {
		return 1;
	}

	@Override public List<? extends TabSpec> onLoadTabs(){
		List<TabSpec> list = Arrays.asList(
			new TabInfo("0元体验",ZeroExperienceFragment.class,null,false),
			new TabInfo("专业服务",ProfessionalFragment.class,null,false));
		return list;
	}

	@Override public void onTabChanged(int tabIndex, BaseFragment2 fragment) {
		super.onTabChanged(tabIndex,fragment);
		GlobalPlayer.getInstance().onDestroy(getContext());
	}

	/**
	 * Left empty, and the base initViews is not called.
	 */
	@Override
	public void initViews(View rootView) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater,container, savedInstanceState);
		// Runs after super.onCreateView returns and uses the inherited tabLayout field.
		this.tabLayout.setTabGravity(1);
		return view;
	}
}
