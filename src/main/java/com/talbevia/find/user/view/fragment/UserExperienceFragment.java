/*
 * Shows another user's experience feed in a paged tab. initViews reads the numeric "userId"
 * argument, which fetch sends with every page request, and starts a ScrollHelper on the list.
 * composingModel builds one RecommendFeedExperienceCell per feed item, using the host activity
 * rather than the plain context.
 */
package com.talbevia.find.user.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.RecommendFeedExperienceCell;
import com.talbevia.find.common.player.ScrollHelper;
import com.talbevia.framework.domain.RecommendFeed;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserExperienceFragment extends BaseListTabOptionFragment<RecommendFeed> {

    /**
     * Stays 0 when the fragment has no arguments, and that 0 is then sent as the user id.
     */
    public long userId;

    @Override
    public List<BaseCell<?>> composingModel(List<RecommendFeed> list) {
        List<BaseCell<?>> feeds = new ArrayList<>(list.size());
        for (RecommendFeed dto : list) {
            feeds.add(new RecommendFeedExperienceCell(getActivity(), dto, true));
        }
        return feeds;
    }

    @Override
    public List<RecommendFeed> fetch(int pageNum, int pageSize, AtomicBoolean out) {

        return UserApi.getInstance().getUserExperiences(userId, pageNum, pageSize, out);
    }

    @Override
    public boolean needDivider() {
        return false;
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);

        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong("userId");
        }

        // Runs after super.initViews, so the inherited recyclerView is only used once the base
        // setup has run.
        new ScrollHelper(recyclerView).start(getContext());
    }
}
