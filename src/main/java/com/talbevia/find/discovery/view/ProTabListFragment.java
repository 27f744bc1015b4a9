/*
 * One tab of the recommended-professionals screen. onCreate reads the profession code and label
 * from the fragment's arguments. fetch then uses that code to page through NestUser results, and
 * each user becomes one RecommendProCell.
 */
package com.talbevia.find.discovery.view;

import android.os.Bundle;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.FindApi;
import com.talbevia.find.common.cell.RecommendProCell;
import com.talbevia.framework.domain.NestUser;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 推荐pro tab内容
 */
public class ProTabListFragment extends BaseListTabOptionFragment<NestUser> {

	public ProTabListFragment() {
	}

	/**
	 * Starts at 0 until onCreate copies the "code" argument into it. fetch reads this field, so a
	 * fetch before onCreate would use 0.
	 */
	public int code = 0;
	public String title;

	@Override
	public List<BaseCell<?>> composingModel(List<NestUser> list) {
		List<BaseCell<?>> baseCellList = new ArrayList<>(list.size());

		for (NestUser nestUser : list) {
			baseCellList.add(new RecommendProCell(getActivity(), nestUser));
		}

		return baseCellList;
	}

	@Override
	public boolean needDivider() {
		return false;
	}

	@Override
	public List<NestUser> fetch(int pageNo, int pageSize, AtomicBoolean cancel) {
		return FindApi.getInstance().getRecommendPros(code, pageNo, pageSize, cancel);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is used without a null check, so the fragment needs the Bundle built in
		// RecommendProListActivity.onLoadTabs.
		code = getArguments().getInt("code");
		title = getArguments().getString("value");
	}

	public String getTitle() {
		return title;
	}
}
