/*
 * Supplies one paged list tab: fetch asks QuestionApi for a page of VIP entries, passing page,
 * page size and the remain flag straight through, and composingModel wraps each returned entry in
 * a VIPRecommendCell.
 */
package com.talbevia.find.qa.view;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.cell.VIPRecommendCell;
import com.talbevia.framework.domain.VIP;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProListFragment extends BaseListTabOptionFragment<VIP> {

	@Override
	public List<BaseCell<?>> composingModel(List<VIP> datas) {
		List<BaseCell<?>> models = new ArrayList<>(datas.size());
		if (datas.size() > 0) {
			int pos = 0;
			for (VIP v : datas) {
				// Positions count from 0 within the list passed in, so the first entry gets 0 and
				// the third gets 2; an empty list yields an empty model list.
				models.add(new VIPRecommendCell(getActivity(), v, pos++, true));
			}
		}
		return models;
	}

	@Override
	public List<VIP> fetch(int page, int pageSize, AtomicBoolean remain) {
		return QuestionApi.getInstance().getProlist(page, pageSize, remain);
	}


}
