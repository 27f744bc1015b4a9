/*
 * Binds a VIP record into a recommendation card with avatar, name, an optional title,
 * comma-separated tags, a follow or ask button and an activity marker. The card takes a span of 2.
 * The constructor arguments are kept in public fields. isPro decides the button: with it the
 * button shows a fixed selected label, and without it the button reflects and toggles the follow
 * state. Tapping the card itself always opens the VIP's profile screen.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.user.view.UserProfileActivity;
import com.talbevia.framework.domain.VIP;
import com.talbevia.framework.ui.FlowTagLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class VIPRecommendCell extends BaseCell<VIPRecommendCell.ViewHolder> {

    public Context context;
    public int position;
    public VIP vip;
    /**
     * When true, bindData sets neither a tag nor a click listener on the follow button.
     */
    public boolean isPro;

    public VIPRecommendCell(Context context, VIP vip, int position, boolean isPro) {
        this.context = context;
        this.position = position;
        this.vip = vip;
        this.isPro = isPro;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        // A method reference to the ViewHolder(View) constructor, which the cell factory uses to
        // build holders.
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);

        holder.avatarView.setAvatar(vip);
        holder.title.setText(vip.getUserName());
        // A null or empty title hides the subtitle line. Any other value shows it with the title.
        if (TextUtils.isEmpty(vip.getTitle())) {
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(vip.getTitle());
        }

        String label = vip.getLabel();
        if (!TextUtils.isEmpty(label)) {
            // String.split drops trailing empty strings but keeps leading ones: a label of "a,b,"
            // gives two tags and ",a" gives an empty tag followed by a.
            String[] strings = label.split(",");
            holder.flowTagLayout.setTags(strings);
        } else {
            holder.flowTagLayout.setVisibility(View.GONE);
        }

        if (isPro) {
            holder.follow.setSelected(true);
            holder.follow.setText("去提问");
        } else {
            // Only an isWatched value of exactly 1 counts as watched. That shows the haveLook text
            // in the selected state, and any other value shows the follow text unselected.
            if (vip.getIsWatched() == 1) {
                holder.follow.setSelected(true);
                holder.follow.setText(R.string.haveLook);
            } else {
                holder.follow.setSelected(false);
                holder.follow.setText(R.string.follow);
            }
            holder.follow.setTag(vip.getUserId());

            // The watched flag is read again when the button is clicked, not at bind time. A
            // watched VIP opens the profile, and any other state goes to ActionPresenter.follow
            // with the button and the vip record.
            holder.follow.setOnClickListener(v -> {
                if (vip.getIsWatched() == 1) {
                    UserProfileActivity.start(context, vip.getUserId(), "推荐生活家");
                } else {
                    ActionPresenter.follow(context, vip.getUserId(), holder.follow, vip);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        holder.itemView.setOnClickListener(v -> {
            // Uses the same source label as the watched branch of the follow button.
            UserProfileActivity.start(context, vip.getUserId(), "推荐生活家");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The activity marker shows only when isActivity is 1 and is hidden for any other value.
        if (vip.getIsActivity() == 1) {
            holder.activityLabel.setVisibility(View.VISIBLE);
        } else {
            holder.activityLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_recommend_vip;
    }

    @Override
    public int getSpanSize(int position, int totalCnt, int spanCount) {
        return 2;
    }

    public static class ViewHolder extends BaseViewHolder {

        public CardView cardView;
        public AvatarView avatarView;
        public TextView title;
        public TextView subtitle;
        public FlowTagLayout flowTagLayout;
        public TextView follow;
        public ImageView activityLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            avatarView = itemView.findViewById(R.id.avatarView);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            // The tag layout is bound from the view with id tags, and the activity marker from the
            // view with id activity_ing.
            flowTagLayout = itemView.findViewById(R.id.tags);
            follow = itemView.findViewById(R.id.follow);
            activityLabel = itemView.findViewById(R.id.activity_ing);
        }
    }

}
