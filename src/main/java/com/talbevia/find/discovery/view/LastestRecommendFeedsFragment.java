/*
 * Shows the latest recommendation feed as a list tab. fetch loads one page from FindApi's
 * latest-feed call, and composingModel maps each item to exactly one display cell. Resume starts
 * the page statistics and pause ends them. A ScrollHelper is attached to the list once the views
 * are set up.
 */
package com.talbevia.find.discovery.view;

import android.text.TextUtils;
import android.view.View;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.FindApi;
import com.talbevia.find.common.cell.RecommendFeedAnswerCell;
import com.talbevia.find.common.cell.RecommendFeedExperienceCell;
import com.talbevia.find.common.cell.RecommendFeedQuestionCell;
import com.talbevia.find.common.player.ScrollHelper;
import com.talbevia.find.thirdparty.umeng.DQPageStatistics;
import com.talbevia.framework.domain.RecommendFeed;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 推荐最新列表
 */
public class LastestRecommendFeedsFragment extends BaseListTabOptionFragment<RecommendFeed> {

	public LastestRecommendFeedsFragment() {
	}

	@Override
	public List<BaseCell<?>> composingModel(List<RecommendFeed> list) {
		// Presized to the input with one cell per feed, so the output order matches the input
		// order.
		List<BaseCell<?>> baseCellList = new ArrayList<>(list.size());

		for (RecommendFeed recommendFeed : list) {
			// Uses the same routing as the curated list: type 10 gives an experience cell, null or
			// empty content a question cell, and anything else an answer cell. Only the experience
			// cell gets true here instead of false, so a type 10 item yields
			// RecommendFeedExperienceCell(..., true).
			if (recommendFeed.type == 10) {
				baseCellList.add(new RecommendFeedExperienceCell(getActivity(), recommendFeed, true));
			} else if (TextUtils.isEmpty(recommendFeed.content)) {
				baseCellList.add(new RecommendFeedQuestionCell(getActivity(), recommendFeed, false));
			} else {
				baseCellList.add(new RecommendFeedAnswerCell(getActivity(), recommendFeed, false));
			}
		}

		return baseCellList;
	}

	@Override
	public List<RecommendFeed> fetch(int pageNo, int pageSize, AtomicBoolean cancel) {
		return FindApi.getInstance().getDiscoverLastFeeds(pageNo, pageSize, cancel);
	}

	@Override
	public boolean needDivider() {
		return false;
	}
	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
		DQPageStatistics.onPageEnd(LastestRecommendFeedsFragment.class.getName());

	}

	@Override public void onFragmentResume() {
		super.onFragmentResume();
		DQPageStatistics.onPageStart(LastestRecommendFeedsFragment.class.getName());
	}
	@Override
	public void initViews(View rootView) {
		super.initViews(rootView);
		// Runs after super.initViews and uses the inherited recyclerView field.
		ScrollHelper scrollHelper = new ScrollHelper(recyclerView);
		scrollHelper.start(getActivity());
	}
}
