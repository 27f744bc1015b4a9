/*
 * Shows the curated recommendation feed as a list tab. fetch pulls one page of RecommendFeed items
 * from FindApi, and composingModel turns each item into exactly one display cell. Resume and pause
 * report page start and end to the statistics helper. A ScrollHelper is attached to the list once
 * the views are set up.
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
 * 推荐精选列表
 */
public class BestRecommendFeedsFragment extends BaseListTabOptionFragment<RecommendFeed> {

	public BestRecommendFeedsFragment() {
	}

	@Override
	public List<BaseCell<?>> composingModel(List<RecommendFeed> list) {
		// Presized to the input with one cell per feed, so the output order matches the input
		// order.
		List<BaseCell<?>> baseCellList = new ArrayList<>(list.size());

		for (RecommendFeed recommendFeed : list) {
			// Cell choice per item: type 10 becomes an experience cell; otherwise null or empty
			// content picks the question cell and any non-empty content picks the answer cell. For
			// example, type 3 with content "" gives a question cell. Every cell here gets false as
			// its flag.
			if (recommendFeed.type == 10) {
				baseCellList.add(new RecommendFeedExperienceCell(getActivity(), recommendFeed, false));
			} else if (TextUtils.isEmpty(recommendFeed.content)) {
				baseCellList.add(new RecommendFeedQuestionCell(getActivity(), recommendFeed, false));
			} else {
				baseCellList.add(new RecommendFeedAnswerCell(getActivity(), recommendFeed, false));
			}
		}
		return baseCellList;
	}

	@Override
	public boolean needDivider() {
		return false;
	}

	@Override
	public List<RecommendFeed> fetch(int pageNo, int pageSize, AtomicBoolean cancel) {
		return FindApi.getInstance().getDiscoverRecommendFeeds(pageNo, pageSize, cancel);
	}

	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
		DQPageStatistics.onPageEnd(BestRecommendFeedsFragment.class.getName());

	}

	@Override public void onFragmentResume() {
		super.onFragmentResume();
		DQPageStatistics.onPageStart(BestRecommendFeedsFragment.class.getName());
	}

	@Override
	public void initViews(View rootView) {
		super.initViews(rootView);
		// Runs after super.initViews and uses the inherited recyclerView field.
		ScrollHelper scrollHelper = new ScrollHelper(recyclerView);
		scrollHelper.start(getActivity());
	}
}
