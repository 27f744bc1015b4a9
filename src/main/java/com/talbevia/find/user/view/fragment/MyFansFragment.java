/*
 * Lists fans in a paged tab: those of the current user, or of another user whose id arrives in the
 * fragment arguments. initViews reads the optional "userId" string, fetch picks the endpoint by
 * whether that id is set, and composingModel wraps each user in one MyFollowVipCell.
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

public class MyFansFragment extends BaseListTabOptionFragment<NestUser> {

    public String userId;

    @Override
    public List<BaseCell<?>> composingModel(List<NestUser> list) {
        List<BaseCell<?>> feeds = new ArrayList<>(list.size());
        for (NestUser dto : list) {
            feeds.add(new MyFollowVipCell(getContext(), dto));
        }
        return feeds;
    }

    @Override
    public List<NestUser> fetch(int pageNum, int pageSize, AtomicBoolean out) {
        // A null or empty id loads the current user's own fans; for example, with userId "42" the
        // other branch asks for that user's fans instead.
        if (TextUtils.isEmpty(userId)) {
            return UserApi.getInstance().getMyFans(pageNum, pageSize, out);
        } else {
            return UserApi.getInstance().getUserFans(userId, pageNum, pageSize, out);
        }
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
            // Set only when arguments exist; without them userId stays null, and fetch then loads
            // the current user's fans.
            userId = bundle.getString("userId");
        }
    }
}
