/*
 * One tab page listing VIP entries. fetch asks QuestionApi for a page and hands it the more flag,
 * and composingModel turns each VIP into a VIPRecommendCell.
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

public class VIPListFragment extends BaseListTabOptionFragment<VIP> {

    @Override
    public List<BaseCell<?>> composingModel(List<VIP> data) {
        List<BaseCell<?>> datas = new ArrayList<>(data.size());

        if (data.size() > 0) {
            // off numbers the cells 0, 1, 2… in page order and restarts at 0 on every call, so
            // each page counts from zero.
            int off = 0;
            for (VIP com : data) {
                datas.add(new VIPRecommendCell(this.getActivity(), com, off++, false));
            }
        }
        return datas;
    }

    @Override
    public List<VIP> fetch(int pageNum, int pageSize, AtomicBoolean more) {
        return QuestionApi.getInstance().getViplist(pageNum, pageSize, more);
    }
}
