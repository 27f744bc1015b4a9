/*
 * Builds a horizontal row of recommended-user cards. Each card has a nickname, an optional
 * profession, a slogan, an avatar, a follow button and up to two moment covers. All cards are
 * inflated and added when the ViewHolder is constructed, from the list and context the cell passes
 * in through its holder creator. bindData adds nothing, so the row reflects the list as it was
 * when the holder was made. Entries without a user object are skipped, and a count made first lets
 * the last card get the closing right margin. Following from a card removes that card from the
 * row.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.domain.MainRecommendUser;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.group.view.MomentProfileActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.UserSession;
import app.image.ImageLoader;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

import java.util.List;

/**
 * Describe: 推荐用户
 */

public class MainFollowUserCell extends BaseCell<MainFollowUserCell.ViewHolder> {

    public static class ViewHolder extends BaseViewHolder {

        public LinearLayout userContainer;
        public Context mContext;

        public ViewHolder(View itemView, List<MainRecommendUser> users, Context context) {
            super(itemView);
            mContext = context;
            userContainer = itemView.findViewById(R.id.userContainer);
            addItem(users);
        }

        /**
         * Makes two passes over the list. The first counts entries that have a userDto, so the
         * second can recognise the last card it adds.
         */
        private void addItem(List<MainRecommendUser> users) {
            // index counts cards actually added, not list positions, so skipped entries do not
            // shift the margins.
            int index = 0;
            int shownCount = 0;
            for (MainRecommendUser user : users) {
                if (user.userDto != null) {
                    // Example: users A, B with no userDto, and C give shownCount 2. A gets index
                    // 0, and C gets index 1, which equals shownCount - 1.
                    shownCount++;
                }
            }
            for (MainRecommendUser recommendUser : users) {
                if (recommendUser.userDto == null) {
                    continue;
                }
                // The card is inflated with a null parent; its size comes from the LayoutParams
                // built below when it is added.
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.cell_item_main_recommend_user_item, null);
                TextView username = itemView.findViewById(R.id.username);
                username.setText(recommendUser.userDto.getNickName());
                TextView profession = itemView.findViewById(R.id.profession);
                if (TextUtils.isEmpty(recommendUser.userDto.getProfessionName())) {
                    profession.setVisibility(View.GONE);
                } else {
                    profession.setVisibility(View.VISIBLE);
                    profession.setText(recommendUser.userDto.getProfessionName());
                }
                TextView userDesc = itemView.findViewById(R.id.userDesc);
                userDesc.setText(recommendUser.userDto.getSlogan());
                AvatarView avatarView = itemView.findViewById(R.id.avatarView);
                avatarView.setUser(recommendUser.userDto);
                TextView follow = itemView.findViewById(R.id.follow);
                // Only a watched value of exactly 1 shows the selected, followed state. Any other
                // value shows the follow prompt.
                if (recommendUser.userDto.getWatched() == 1) {
                    follow.setSelected(true);
                    follow.setText(R.string.followed);
                } else{
                    follow.setSelected(false);
                    follow.setText("+  关注");
                }
                follow.setOnClickListener(v -> {
                    // The callback removes this card from the row whatever value isFollowed
                    // carries.
                    ActionPresenter.follow(mContext, follow, recommendUser.userDto, null, isFollowed -> {
                        userContainer.removeView(itemView);
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                ImageView cover1 = itemView.findViewById(R.id.cover1);
                ImageView cover2 = itemView.findViewById(R.id.cover2);
                // With no feed list, neither cover gets an image or a listener.
                if (recommendUser.feedFDtoList != null) {
                    // Each cover is wired and loaded only when its own validity check passes. It
                    // uses the first attachment of that moment, cast to a String URL.
                    if (recommendUser.validOne()) {
                        cover1.setOnClickListener(v -> {
                            MomentProfileActivity.start(mContext, recommendUser.feedFDtoList.get(0).getMomentDto(),"关注Tab推荐",recommendUser.userDto.getId());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        ImageLoader loader1 = ImageLoader.forUrl((String)recommendUser.feedFDtoList.get(0).getMomentDto().getAttachments().get(0));
                        // The same padding, the shared card corner value, is applied on all four
                        // sides.
                        loader1.setPadding(UserSession.cornerCard,
                                        UserSession.cornerCard,
                                        UserSession.cornerCard,
                                        UserSession.cornerCard);
                        loader1.into(mContext, cover1, null);
                    }
                    if (recommendUser.validTwo()) {
                        cover2.setOnClickListener(v -> {
                            MomentProfileActivity.start(mContext, recommendUser.feedFDtoList.get(1).getMomentDto(),"关注Tab推荐",recommendUser.userDto.getId());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        ImageLoader loader2 = ImageLoader.forUrl((String) (recommendUser.feedFDtoList.get(1).getMomentDto().getAttachments().get(0)));
                        loader2.setPadding(UserSession.cornerCard,
                                        UserSession.cornerCard,
                                        UserSession.cornerCard,
                                        UserSession.cornerCard);
                        loader2.into(mContext, cover2, null);
                    }
                }
                // Each card is four fifths of the screen width minus padding on both sides.
                // Multiplying before dividing keeps integer precision: a 1081 screen with padding
                // 30 gives 1021, then 4084 / 5, truncated to 816.
                int width = DensityUtils.getScreenWidth() - UserSession.cellPadding * 2;
                width = width * 4 / 5;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first card takes the full cell padding on its left; later cards use the
                // inner item gap.
                if (index == 0)
                    params.leftMargin = UserSession.cellPadding;
                else{
                    params.leftMargin = UserSession.itemInnerPadding;
                }
                // Only the last card shown gets the closing right margin.
                if (index == shownCount - 1) {
                    params.rightMargin = UserSession.cellPadding;
                }
                userContainer.addView(itemView, params);
                index++;
            }
        }
    }

    public Context mContext;
    public List<MainRecommendUser> recommendUsers;

    /**
     * The list is kept as given and read when a holder is created.
     */
    public MainFollowUserCell(Context context, List<MainRecommendUser> users) {
        this.recommendUsers = users;
        this.mContext = context;
    }


    @Override
    public CellFactory.ViewHolderCreator<MainFollowUserCell.ViewHolder> getViewHolderCreator() {
        // The creator captures this cell's list and context, so the cards are built from the cell
        // that made the holder.
        return (itemView) -> new MainFollowUserCell.ViewHolder(itemView, recommendUsers, mContext);
    }

    @Override
    public void bindData(ViewHolder holder) {
        // Nothing is refreshed here, because the cards were built in the holder's constructor.
        super.bindData(holder);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_main_recommend_user;
    }

}
