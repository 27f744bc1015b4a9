/*
 * A search-result variant of the horizontal video card. It keeps the search key and the result
 * count, and adds a search-result click log on top of the base item click. It also uses a
 * different video corner setting and shows an author block with a name and an optional
 * description.
 */
package com.talbevia.find.common.cell;

import android.text.TextUtils;
import android.view.View;

import com.talbevia.find.R;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.NestUser;

import app.core.base.presenter.BaseFragment2;

public class MainVideoSearchCell extends MainVideoCell {

    public String searchKey;
    public String searchCount;

    public MainVideoSearchCell(BaseFragment2 fragment, Moment moment, String key, String count) {
        super(fragment, moment);
        searchKey = key;
        searchCount = count;
    }

    @Override
    public void onItemClick(int position) {
        // The base click handling runs first, and the search log then records the 1-based
        // position.
        super.onItemClick(position);
        ShenceEvent.logSearchResultClick(mContext, searchKey, searchCount, position + 1);
    }

    @Override
    public ViewHolder createHolder(View root) {
        ViewHolder holder = super.createHolder(root);
        // This overrides the corner value of 3 that the base holder set.
        holder.videoView.setCorners(-99);
        return holder;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        NestUser nestUser = moment.getUser();
        // The whole search author block is hidden when the moment has no user. Its description row
        // is hidden when the user's professions are empty.
        if (nestUser != null) {
            holder.searchUserLayout.setVisibility(View.VISIBLE);
            holder.searchAvatarView.setUser(nestUser);
            holder.searchUserName.setText(nestUser.getNickName());
            if (TextUtils.isEmpty(nestUser.getProfessions())) {
                holder.searchUserDesc.setVisibility(View.GONE);
            } else {
                holder.searchUserDesc.setVisibility(View.VISIBLE);
                holder.searchUserDesc.setText(nestUser.getSlogan());
            }
        } else {
            holder.searchUserLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_main_video_h;
    }
}
