/*
 * Shows one followed user as a list row. The constructor stores the context and user, and the
 * method reference gives the framework a ViewHolder factory. bindData fills in the name, the
 * optional identity tag, the avatar and the follow state, and makes the row open that user's
 * profile.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.user.view.UserProfileActivity;
import com.talbevia.framework.domain.NestUser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class MyFollowVipCell extends BaseCell<MyFollowVipCell.ViewHolder> {

    public Context mContext;
    public NestUser user;

    public MyFollowVipCell(Context context, NestUser user) {
        this.mContext = context;
        this.user = user;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        holder.title.setText(user.getNickName());
        // The tag view is shown only for a non-empty tag and is hidden explicitly otherwise,
        // because a recycled row may still show the tag of an earlier user.
        if (!TextUtils.isEmpty(user.getIdentityTags())) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(user.getIdentityTags());
        } else {
            holder.label.setVisibility(View.GONE);
        }
        holder.avatarView.setUser(user);
        // A new listener is set on every bind and replaces the recycled row's old one, so a tap
        // always opens the profile of the user bound last; the click is then reported to the
        // analytics helper.
        holder.itemView.setOnClickListener(v -> {
            UserProfileActivity.start(mContext, user.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Both branches set the selection and the text together; 1 means followed, and any other
        // value shows the follow prompt.
        if (user.getIsLike() == 1) {
            holder.follow.setSelected(true);
            holder.follow.setText(R.string.followed);
        } else {
            holder.follow.setSelected(false);
            holder.follow.setText(R.string.follow);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_follow_vip;
    }

    public static class ViewHolder extends BaseViewHolder {

        public AvatarView avatarView;
        public TextView title;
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
