/*
 * Lists the experiences the current user has collected. fetch pulls one page from
 * getCollectionExperiences with the given page, size and cancel flag, and composingModel maps each
 * Experience to a CollectionExperienceCell, one for one and in order.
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

public class CollectionExperienceFragment extends BaseListTabOptionFragment<Experience> {

    @Override
    public List<BaseCell<?>> composingModel(List<Experience> models) {
        List<BaseCell<?>> cells = new ArrayList<>(models.size());
        for (Experience model : models) {
            cells.add(new CollectionExperienceCell(getContext(), model));
        }
        return cells;
    }

    @Override
    public List<Experience> fetch(int page, int pageSize, AtomicBoolean
            cancel) {
        // The cancel flag is handed to the API so that an abandoned load can stop.
        return UserApi.getInstance().getCollectionExperiences(page, pageSize, cancel);
    }

    @Override
    public boolean needDivider() {
        // Rows are drawn without dividers.
        return false;
    }
}
