/*
 * Lists the experiences the current user has liked, reusing CollectionExperienceCell for each row.
 * fetch loads one page from getLikeExperiences with the cancel flag, and composingModel maps each
 * Experience to exactly one cell in order.
 */
package com.talbevia.find.user.view.fragment;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.CollectionExperienceCell;
import com.talbevia.framework.domain.Experience;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LikeExperienceFragment extends BaseListTabOptionFragment<Experience> {

    @Override
    public List<BaseCell<?>> composingModel(List<Experience> models) {
        List<BaseCell<?>> cells = new ArrayList<>(models.size());
        for (Experience model : models) {
            // This is the same cell type the collected-experience list uses, so liked and
            // collected experiences render alike.
            cells.add(new CollectionExperienceCell(getContext(), model));
        }
        return cells;
    }

    @Override
    public List<Experience> fetch(int page, int pageSize, AtomicBoolean
            cancel) {
        return UserApi.getInstance().getLikeExperiences(page, pageSize, cancel);
    }

    @Override
    public boolean needDivider() {
        // Rows are drawn without dividers.
        return false;
    }
}
