/*
 * Shows another user's moments in a paged tab and picks a cell layout per item. fetch requests
 * MomentQuestion wrappers for the user id that initViews takes from the arguments. composingModel
 * unwraps each one to its Moment and chooses the vertical-video cell or the regular profile cell.
 * initViews also starts a ScrollHelper on the list.
 */
package com.talbevia.find.user.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.ProfileMomentCell;
import com.talbevia.find.common.cell.ProfileMomentCellVideoV;
import com.talbevia.find.common.player.ScrollHelper;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.MomentQuestion;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserMomentFragment extends BaseListTabOptionFragment<MomentQuestion> {

    /**
     * Defaults to 0 when no arguments are given; fetch sends it unchanged.
     */
    public long userId;

    @Override
    public List<BaseCell<?>> composingModel(List<MomentQuestion> list) {
        List<BaseCell<?>> feeds = new ArrayList<>(list.size());
        for (MomentQuestion dto : list) {

            // Wrappers without a Moment are skipped, so the result can be shorter than the page;
            // for example, 20 wrappers with 3 lacking a moment yield 17 cells.
            Moment moment = dto.getMomentDto();
            if (moment != null) {
                // The layout choice rests only on what ViewUtils decides from the video URL.
                if (ViewUtils.isVerticalVideo(moment.getVideoUrl())) {
                    feeds.add(new ProfileMomentCellVideoV(getActivity(), moment));
                } else {
                    feeds.add(new ProfileMomentCell(getActivity(), moment));
                }
            }
        }
        return feeds;
    }

    @Override
    public List<MomentQuestion> fetch(int pageNum, int pageSize, AtomicBoolean out) {

        return UserApi.getInstance().getUserMoments(userId, pageNum, pageSize, out);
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

        new ScrollHelper(recyclerView).start(getContext());
    }


}
