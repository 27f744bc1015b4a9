/*
 * Fills a paged list tab with the current user's experiences. fetch asks UserApi for one page and
 * passes the paging values and flag through unchanged. composingModel turns each item into one
 * MyExperienceCell, keeping the order, and needDivider turns dividers off.
 */
package com.talbevia.find.user.view.fragment;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.MyExperienceCell;
import com.talbevia.framework.domain.Experience;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MyExperienceFragment extends BaseListTabOptionFragment<Experience> {

    @Override
    public List<BaseCell<?>> composingModel(List<Experience> list) {
        // The capacity is set to the page length because exactly one cell is made per item.
        List<BaseCell<?>> feeds = new ArrayList<>(list.size());
        for (Experience dto : list) {
            feeds.add(new MyExperienceCell(getContext(), dto));
        }
        return feeds;
    }

    @Override
    public List<Experience> fetch(int pageNum, int pageSize, AtomicBoolean out) {
        return UserApi.getInstance().getMyExperiences(pageNum, pageSize, out);
    }

    @Override
    public boolean needDivider() {
        return false;
    }
}
