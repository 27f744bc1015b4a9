/*
 * Shows one user in search results: nickname, follower count, avatar and a follow button. Tapping
 * the row logs a search-result click with the search key, the result count and the row's one-based
 * position, then opens that user's profile by id. Tapping the follow view passes the context, the
 * button, the user and the follower label to ActionPresenter.follow. Both handlers also report the
 * click to Sensors Data auto-tracking.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.user.view.UserProfileActivity;
import com.talbevia.framework.domain.NestUser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class SearchUserCell extends BaseCell<SearchUserCell.ViewHolder> {
    public Context mContext;
    public NestUser user;
    public String searchKey;
    public String searchCount;

    public SearchUserCell(Context mContext, NestUser user, String searchKey, String searchCount) {
        this.mContext = mContext;
        this.user = user;
        this.searchKey = searchKey;
        this.searchCount = searchCount;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_search_user;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        holder.title.setText(user.getNickName());
        // The fan count is joined to a fixed suffix by string concatenation, which is why
        // SetTextI18n is suppressed on this method.
        holder.label.setText(user.getFansCount() + "人关注");
        holder.avatarView.setUser(user);
        holder.itemView.setOnClickListener(v -> {
            // The adapter position is read at tap time, not at bind time, so the logged rank
            // follows the row's current place. The +1 logs the first row as 1, not 0.
            ShenceEvent.logSearchResultClick(mContext, searchKey, searchCount, holder.getAdapterPosition() + 1);
            UserProfileActivity.start(mContext, user.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Only an isLike value of exactly 1 counts as followed. Both branches set the selected
        // state and the text, so a recycled holder never keeps the previous user's follow state.
        if (user.getIsLike() == 1) {
            holder.follow.setSelected(true);
            holder.follow.setText(R.string.followed);
        } else {
            holder.follow.setSelected(false);
            holder.follow.setText("+  关注");
        }
        holder.follow.setOnClickListener(v -> {
            ActionPresenter.follow(mContext, holder.follow, user, holder.label, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public static class ViewHolder extends BaseViewHolder {
        public TextView title;
        public AvatarView avatarView;
        public TextView label;
        public TextView follow;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            avatarView = itemView.findViewById(R.id.avatarView);
            label = itemView.findViewById(R.id.label);
            follow = itemView.findViewById(R.id.follow);
        }
    }
}
