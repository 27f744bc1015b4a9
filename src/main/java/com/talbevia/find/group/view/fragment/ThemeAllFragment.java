/*
 * Lists all moments and questions under one theme and puts items posted elsewhere in the app at
 * the top. initViews reads the theme id from the arguments, and fetch pages through GroupApi with
 * it. Two EventBus handlers run on the main thread: each inserts a Moment or Experience cell at
 * index 0 of the shared adapter and scrolls there.
 */
package com.talbevia.find.group.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.cell.ExperienceCommonCell;
import com.talbevia.find.common.cell.MomentCommonCell;
import com.talbevia.find.common.cell.MomentCommonCellVideoV;
import com.talbevia.find.common.domain.MyUserInfo;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.main.view.BaseNewMainFragment;
import com.talbevia.framework.domain.Experience;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.MomentQuestion;

import app.core.AppInitializer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//所有问答

public class ThemeAllFragment extends BaseNewMainFragment {
    /**
     * Theme filter for fetching and for incoming events; 0 when no argument was given, which makes
     * both event handlers accept items from every theme.
     */
    public long themeId;

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        Bundle arguments = getArguments();
        if (arguments != null) {
            themeId = arguments.getLong("themeId");
        }
    }

    @Override
    public List<MomentQuestion> fetch(int pageNum, int pageIndex, AtomicBoolean refreshError) {
        return GroupApi.getInstance().getThemeAllMoments(themeId, pageNum, pageIndex, refreshError);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Moment moment) {
        if (moment == null) {
            return;
        }
        // A positive themeId drops moments from other themes; with themeId 0 every moment passes.
        if (themeId > 0 && themeId != moment.getThemeId()) {
            return;
        }

        // A moment without an author gets the nested user of the stored "nativeUserInfo" object,
        // when one exists, so the cell has a user to show.
        if (moment.getUser() == null) {
            MyUserInfo userInfo = (MyUserInfo) AppInitializer.getObject("nativeUserInfo");
            if (userInfo != null) {
                moment.setUser(userInfo.getNestUser());
            }
        }
        // The video URL decides between the vertical-video cell and the common cell; either way
        // the new cell goes in at index 0.
        if (ViewUtils.isVerticalVideo(moment.getVideoUrl())) {
            adapter.insert(0, new MomentCommonCellVideoV(this, getContext(), moment));
        } else {
            adapter.insert(0, new MomentCommonCell(this, getContext(), moment));
        }
        recyclerView.smoothScrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Experience experience) {
        if (experience == null) {
            return;
        }
        // Same theme filter and missing-author fill as the Moment handler, but experiences always
        // use one cell type.
        if (themeId > 0 && themeId != experience.getThemeId()) {
            return;
        }
        if (experience.getUser() == null) {
            MyUserInfo userInfo = (MyUserInfo) AppInitializer.getObject("nativeUserInfo");
            if (userInfo != null) {
                experience.setUser(userInfo.getNestUser());
            }
        }
        adapter.insert(0, new ExperienceCommonCell(getContext(), experience));
        recyclerView.smoothScrollToPosition(0);
    }
}
