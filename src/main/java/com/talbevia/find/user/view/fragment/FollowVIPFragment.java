/*
 * Lists the expert users someone follows. initViews reads an optional string "userId" from the
 * fragment arguments, and fetch then loads either the current user's follows or that user's
 * follows. composingModel shows each NestUser as a MyFollowVipCell.
 */
package com.talbevia.find.user.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.MyFollowVipCell;
import com.talbevia.framework.domain.NestUser;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 关注的达人
 */
public class FollowVIPFragment extends BaseListTabOptionFragment<NestUser> {

    /**
     * Null or empty means the current user's own list; any other value selects that user.
     */
    public String userId;
    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // Read only here, so it must run before fetch for a supplied uid to take effect. With no
        // arguments userId stays null.
        Bundle extras = getArguments();
        if(extras != null) {
            userId = extras.getString("userId");
        }
    }

    @Override
    public List<BaseCell<?>> composingModel(List<NestUser> models) {
        List<BaseCell<?>> cells = new ArrayList<>(models.size());
        for (NestUser model : models) {
            cells.add(new MyFollowVipCell(getContext(), model));
        }
        return cells;
    }

    @Override
    public List<NestUser> fetch(int page, int pageSize, AtomicBoolean cancel) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to
        // getMyFollows.
        if(TextUtils.isEmpty(userId)) {
            return UserApi.getInstance().getMyFollows(page, pageSize, cancel);
        } else {
            return UserApi.getInstance().getUserFollows(userId, page, pageSize, cancel);
        }
    }

    @Override
    public boolean needDivider() {
        // Rows are drawn without dividers.
        return false;
    }
}
