/*
 * Lists activities one page at a time through QuestionApi, turning each into an ActivityListCell,
 * and logs a page view on load.
 */
package com.talbevia.find.discovery.view;

import android.view.View;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.cell.ActivityListCell;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.ActivityInfo;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProfessionalFragment extends BaseListTabOptionFragment<ActivityInfo>{

	@Override public List<BaseCell<?>> composingModel(List<ActivityInfo> list){
		// This overload returns null; the cells come from the two-argument overload.
		return null;
	}

	@Override
	public List<BaseCell<?>> composingModel(List<ActivityInfo> list, boolean needSelectFrist){
		List<BaseCell<?>> baseCellList = new ArrayList<>(list.size());
		int i = 0;
		for(ActivityInfo activityInfo : list){
			// When needSelectFrist is set, only the first item gets the three-argument cell with
			// true. With the flag on, a list of 3 yields one selected cell followed by two plain
			// ones.
			if(needSelectFrist && i == 0){
				baseCellList.add(new ActivityListCell(getActivity(), activityInfo, true));
			}else{
				baseCellList.add(new ActivityListCell(getActivity(), activityInfo));
			}
			i++;
		}
		return baseCellList;
	}

	@Override public boolean needDivider() {
		return  false;
	}

	@Override
	public List<ActivityInfo> fetch(int fromIndex, int count, AtomicBoolean cancel){
		return QuestionApi.getInstance().getActivities(fromIndex, count, cancel);
	}

	@Override public void onLoad() {
		super.onLoad();
		ShenceEvent.logPageView(getActivity(),null,null);
	}

	@Override public void initViews(View view){
		super.initViews(view);
	}
}
