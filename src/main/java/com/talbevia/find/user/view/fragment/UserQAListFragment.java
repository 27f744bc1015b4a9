/*
 * Shows a given user's answered questions in a paged tab. initViews stores the numeric "userId"
 * argument and fetch sends it to UserApi for each page. composingModel wraps every RecommendFeed
 * in one ProfileAnswerCell built with the host activity.
 */
package com.talbevia.find.user.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.ProfileAnswerCell;
import com.talbevia.framework.domain.RecommendFeed;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserQAListFragment extends BaseListTabOptionFragment<RecommendFeed> {

    /**
     * Defaults to 0 when the fragment has no arguments; fetch sends it as is.
     */
    public long userId;

    @Override
    public List<BaseCell<?>> composingModel(List<RecommendFeed> list) {
        // One cell per feed item, in the same order.
        List<BaseCell<?>> feeds = new ArrayList<>(list.size());
        for (RecommendFeed dto : list) {

            feeds.add(new ProfileAnswerCell(getActivity(), dto));
        }
        return feeds;
    }

    @Override
    public List<RecommendFeed> fetch(int pageNum, int pageSize, AtomicBoolean out) {

        return UserApi.getInstance().getUserQuestions(userId, pageNum, pageSize, out);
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
    }
}
