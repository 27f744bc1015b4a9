/*
 * Shows the current user's moments in a paged list tab. fetch requests one page from UserApi and
 * passes the page number, size and flag through. composingModel maps each moment to one
 * MyMomentCell in order, with dividers off.
 */
package com.talbevia.find.user.view.fragment;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.MyMomentCell;
import com.talbevia.framework.domain.Moment;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MyMomentFragment extends BaseListTabOptionFragment<Moment> {

    @Override
    public List<BaseCell<?>> composingModel(List<Moment> list) {
        // The capacity matches the input because one cell is made per moment.
        List<BaseCell<?>> feeds = new ArrayList<>(list.size());
        for (Moment dto : list) {
            feeds.add(new MyMomentCell(getContext(), dto));
        }
        return feeds;
    }

    @Override
    public List<Moment> fetch(int pageNum, int pageSize, AtomicBoolean out) {
        return UserApi.getInstance().getMyMoments(pageNum, pageSize, out);
    }

    @Override
    public boolean needDivider() {
        return false;
    }
}
