/*
 * Lists the moments the current user has liked. fetch loads a page from getLikeMoments, forwarding
 * the cancel flag, and composingModel shows each Moment with the same CollectionMomentCell that
 * the collected-moment list uses.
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

public class LikeMomentFragment extends BaseListTabOptionFragment<Moment> {
    @Override
    public List<BaseCell<?>> composingModel(List<Moment> models) {
        List<BaseCell<?>> cells = new ArrayList<>(models.size());
        for (Moment model : models) {
            // Each Moment gets exactly one cell, so the cell count always equals the page size
            // returned.
            cells.add(new CollectionMomentCell(getContext(), model));
        }
        return cells;
    }

    @Override
    public List<Moment> fetch(int page, int pageSize, AtomicBoolean
            cancel) {
        return UserApi.getInstance().getLikeMoments(page, pageSize, cancel);
    }

    @Override
    public boolean needDivider() {
        // Rows are drawn without dividers.
        return false;
    }
}
