/*
 * Lists the moments the current user has collected. fetch asks getCollectionMoments for one page,
 * forwarding the cancel flag, and composingModel wraps each Moment in a CollectionMomentCell, so
 * each loaded model appears once in its original order.
 */
package com.talbevia.find.user.view.fragment;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.CollectionMomentCell;
import com.talbevia.framework.domain.Moment;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CollectionMomentFragment extends BaseListTabOptionFragment<Moment> {
    @Override
    public List<BaseCell<?>> composingModel(List<Moment> models) {
        List<BaseCell<?>> cells = new ArrayList<>(models.size());
        for (Moment model : models) {
            // No filtering takes place here, so a page of n moments always yields n cells.
            cells.add(new CollectionMomentCell(getContext(), model));
        }
        return cells;
    }

    @Override
    public List<Moment> fetch(int page, int pageSize, AtomicBoolean
            cancel) {
        return UserApi.getInstance().getCollectionMoments(page, pageSize, cancel);
    }

    @Override
    public boolean needDivider() {
        // Rows are drawn without dividers.
        return false;
    }
}
