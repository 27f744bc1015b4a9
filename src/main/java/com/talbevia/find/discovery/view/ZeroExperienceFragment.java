/*
 * Lists zero-cost experience products from UserApi, one ZeroExpDtoCell per item, and logs a page
 * view on load. Once the views are set up, a VideoListScrollHelper watches the list. Its callback
 * plays the first video cell within a given position range or cancels the pending play task.
 */
package com.talbevia.find.discovery.view;

import android.view.View;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.ZeroExpDtoCell;
import com.talbevia.find.common.player.VideoListScrollHelper;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.ZeroExpDto;

import com.talbevia.framework.cement.BaseCell;

import background.worker.TaskScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ZeroExperienceFragment extends BaseListTabOptionFragment<ZeroExpDto>{

	@Override public List<BaseCell<?>> composingModel(List<ZeroExpDto> list){
		// This overload returns null; the cells come from the two-argument overload.
		return null;
	}


	@Override
	public List<BaseCell<?>> composingModel(List<ZeroExpDto> list, boolean needSelectFrist){
		List<BaseCell<?>> baseCellList = new ArrayList<>(list.size());
		int i = 0;
		for(ZeroExpDto zeroExpDto : list){
			// Only the first item is marked, and only when needSelectFrist is true. Each cell also
			// receives this fragment.
			baseCellList.add(new ZeroExpDtoCell(getActivity(), zeroExpDto, this, (needSelectFrist && (i == 0))));
			i++;
		}
		return baseCellList;
	}

	@Override public boolean needDivider() {
		return  false;
	}

	@Override
	public List<ZeroExpDto> fetch(int fromIndex, int count, AtomicBoolean cancel){
		return UserApi.getInstance().getProductList(fromIndex, count, cancel);
	}

	@Override public void onLoad() {
		super.onLoad();
		ShenceEvent.logPageView(getActivity(),null,null);
	}

	@Override public void initViews(View view){
		super.initViews(view);

		VideoListScrollHelper scrollHelper = new VideoListScrollHelper(recyclerView);
		scrollHelper.start(getActivity(), new VideoListScrollHelper.PlayPosCallback() {
			// 播放可见范围内第一个视频Cell
			@Override
			public void onPlay(int min, int max) {
				// If either bound is below 0, nothing plays. Otherwise positions min to max are
				// scanned inclusively and only the first ZeroExpDtoCell plays; for range 2 to 5
				// with video cells at 3 and 4, only 3 plays.
				if(min >= 0 && max >= 0){
					for(int i = min; i <= max; i++){
						BaseCell cell = adapter.getCell(i);
						if(cell instanceof ZeroExpDtoCell){
							((ZeroExpDtoCell)cell).playVideo();
							return;
						}
					}
				}
			}

			@Override public void cancelDelayTask(){
				// Cancels the work scheduled under the "playerCell" key in TaskScheduler.
				TaskScheduler.cancel("playerCell");
			}
		});
	}
}
