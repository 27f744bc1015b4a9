/*
 * Shows a theme's recommended moments and questions with MainRecommend rows mixed in. initViews
 * reads the theme id and starts a background load of the recommendations, while pages arrive
 * through fetch. composingModel merges the stored recommendations into each page; if they arrive
 * after the first page, onTaskSuccess forces them into the adapter instead. fixIndex maps a
 * content position past the inserted rows.
 */
package com.talbevia.find.group.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.find.common.utils.ForceIntoHelper;
import com.talbevia.find.main.view.BaseNewMainFragment;
import com.talbevia.framework.domain.MomentQuestion;

import com.talbevia.framework.cement.BaseCell;

import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThemeRecommendFragment extends BaseNewMainFragment {
    public long themeId;
    public List<MainRecommend> mainRecommendList;
    /**
     * All moments and questions loaded so far; cleared on refresh and used to tell whether content
     * is already shown when the recommendations arrive.
     */
    public List<MomentQuestion> currentList = new ArrayList<>();

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        Bundle arguments = getArguments();
        if (arguments != null) {
            themeId = arguments.getLong("themeId");
        }
        loadRecommend();
    }

    @Override
    public List<MomentQuestion> fetch(int pageNum, int pageIndex, AtomicBoolean refreshError) {
        return GroupApi.getInstance().getThemeRecommendMoments(themeId, pageNum, pageIndex, refreshError);
    }

    private void loadRecommend() {
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) {
                return UserApi.getInstance().getThemeProfileRecommendInfo(themeId);
            }

            @Override
            public void onTaskSuccess(Object result) {
                List<MainRecommend> recommendList = (List<MainRecommend>) result;
                mainRecommendList = recommendList;
                // With no page loaded yet nothing is inserted here; the stored list is merged
                // later by composingModel.
                if (currentList.size() > 0) {
                    ForceIntoHelper.forceInto(0, adapter, recommendList, ThemeRecommendFragment.this, false);
                }
            }

            @Override
            public void onTaskError(Exception e) {

            }
        });
    }

    @Override
    public List<BaseCell<?>> composingModel(List<MomentQuestion> pageItems, boolean refresh) {
        int beforeCount = 0;
        if (refresh) {
            currentList.clear();
        } else {
            // On a load-more page, the adapter count before appending is passed to mergeRecommend
            // as the offset of this page.
            beforeCount = adapter.getItemCount();
        }
        currentList.addAll(pageItems);
        List<BaseCell<?>> contents = super.composingModel(pageItems, refresh);
        ForceIntoHelper.mergeRecommend(0, beforeCount, contents, mainRecommendList, this, false);
        return contents;
    }

    @Override
    public int fixIndex(int position) {
        if (mainRecommendList != null) {
            int index = position;
            for (MainRecommend main : mainRecommendList) {
                // Each recommendation row at or before the position shifts the index by one; rows
                // at 2 and 5 map position 4 to 5.
                if (main.rowId <= position) {
                    index++;
                }
            }
            return index;
        }
        return position;
    }
}
