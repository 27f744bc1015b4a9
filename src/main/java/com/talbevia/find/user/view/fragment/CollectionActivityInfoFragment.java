/*
 * Lists the activities the current user has collected. fetch loads one page from
 * getCollectionActivities and passes the cancel flag through, and composingModel turns each
 * ActivityInfo into an ActivityListCell, keeping the same order.
 */
package com.talbevia.find.user.view.fragment;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.ActivityListCell;
import com.talbevia.framework.domain.ActivityInfo;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CollectionActivityInfoFragment extends BaseListTabOptionFragment<ActivityInfo> {

    @Override
    public List<BaseCell<?>> composingModel(List<ActivityInfo> models) {
        // Capacity matches the model count because every model yields exactly one cell.
        List<BaseCell<?>> cells = new ArrayList<>(models.size());
        for (ActivityInfo model : models) {
            cells.add(new ActivityListCell(getContext(), model));
        }
        return cells;
    }

    /**
     * needDivider is not overridden, so the base class default applies, unlike its sibling list
     * fragments.
     */
    @Override
    public List<ActivityInfo> fetch(int page, int pageSize, AtomicBoolean
            cancel) {
        return UserApi.getInstance().getCollectionActivities(page, pageSize, cancel);
    }
}
