/*
 * Renders a recommended professional user: avatar, name, profession, follow button, acceptance
 * rate and answer count, and up to three of their answers behind an expand control. The cell holds
 * a context and a NestUser, and the framework builds the ViewHolder through getViewHolderCreator.
 * bindData fills the holder and calls forAnswer once for each shown answer slot. It also wires
 * click handlers that follow the user, reveal the collapsed section, or open a question page.
 * Every click handler also reports the click to the Sensors Data tracking helper.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.qa.view.QuestionProfileActivity;
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.domain.ProAnswer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.util.DensityUtils;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

import java.util.List;

public class RecommendProCell extends BaseCell<RecommendProCell.ViewHolder> {

    /**
     * This context is used both for the follow action and for starting QuestionProfileActivity
     * from an answer slot.
     */
    public Context context;
    public NestUser user;

    public RecommendProCell(Context context, NestUser user) {
        this.context = context;
        this.user = user;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    /**
     * Fills one answer slot. A null answer hides all four views. Otherwise it sets the title, the
     * content and the formatted answerDate. The best tag, first made VISIBLE, is then kept visible
     * only when isBest is 1.
     */
    private void forAnswer(ProAnswer proAnswer, TextView tv_qa_title, TextView tv_qa_content, TextView tv_qa_sendtime, TextView tv_isBest) {
        if (proAnswer == null) {
            tv_qa_title.setVisibility(View.GONE);
            tv_qa_content.setVisibility(View.GONE);
            tv_qa_sendtime.setVisibility(View.GONE);
            tv_isBest.setVisibility(View.GONE);
        } else {
            tv_qa_title.setVisibility(View.VISIBLE);
            tv_qa_content.setVisibility(View.VISIBLE);
            tv_qa_sendtime.setVisibility(View.VISIBLE);
            tv_isBest.setVisibility(View.VISIBLE);
            tv_qa_title.setText(proAnswer.title);
            tv_qa_content.setText(proAnswer.content);
            tv_qa_sendtime.setText(DensityUtils.formatDate(proAnswer.answerDate));
            if (proAnswer.isBest == 1) {
                tv_isBest.setVisibility(View.VISIBLE);
            } else {
                tv_isBest.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // The avatar is tagged with the module label "推荐pro列表".
        holder.avatarView.setUserWithModule(user, "推荐pro列表");
        holder.username.setText(user.getNickName());

        if (TextUtils.isEmpty(user.getProfessionName())) {
            holder.profession.setVisibility(View.GONE);
        } else {
            holder.profession.setVisibility(View.VISIBLE);
            holder.profession.setText(user.getProfessionName());
        }

        // A watched value of 1 shows the followed string resource, and any other value shows
        // "+关注".
        if (user.getWatched() == 1) {
            holder.follow.setText(R.string.followed);
        } else {
            holder.follow.setText("+关注");
        }

        holder.follow.setOnClickListener(view -> {
            ActionPresenter.follow(context, user.getId(), holder.follow, user, null, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // For example, if getAcceptedRate gives 80 and getAnswerCount gives 12, the text reads
        // "采纳率 80 · 累积作答 12次".
        holder.acceptedRate.setText(new StringBuilder("采纳率 ").append(user.getAcceptedRate()).append(" · 累积作答 ").append(user.getAnswerCount()).append("次").toString());

        // The expand state resets on every bind: moreLayout is hidden and loadMore shown. Tapping
        // loadMore swaps the two. The count branches below may hide loadMore again.
        holder.moreLayout.setVisibility(View.GONE);

        holder.loadMore.setVisibility(View.VISIBLE);
        holder.loadMore.setOnClickListener(view -> {
            holder.loadMore.setVisibility(View.GONE);
            holder.moreLayout.setVisibility(View.VISIBLE);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // This list must be non-null, because size() is called on it without a check.
        List<ProAnswer> proAnswerDtos = user.getProAnswerDtos();

        holder.hisBestLayout.setVisibility(View.VISIBLE);
        // The branches depend on the answer count. Three or more show three slots and use only the
        // first three answers. Two show two slots and hide the third. One shows only the first
        // slot and also hides loadMore and line1, leaving nothing to expand. Zero hides
        // hisBestLayout entirely.
        if (proAnswerDtos.size() >= 3) {
            holder.loadMore.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.VISIBLE);
            holder.qaLayout1.setVisibility(View.VISIBLE);
            holder.qaLayout2.setVisibility(View.VISIBLE);
            holder.qaLayout3.setVisibility(View.VISIBLE);
            forAnswer(proAnswerDtos.get(0), holder.title1, holder.content1, holder.time1, holder.best1);
            forAnswer(proAnswerDtos.get(1), holder.title2, holder.content2, holder.time2, holder.best2);
            forAnswer(proAnswerDtos.get(2), holder.title3, holder.content3, holder.time3, holder.best3);
        } else if (proAnswerDtos.size() >= 2) {
            forAnswer(proAnswerDtos.get(0), holder.title1, holder.content1, holder.time1, holder.best1);
            forAnswer(proAnswerDtos.get(1), holder.title2, holder.content2, holder.time2, holder.best2);

            holder.loadMore.setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.VISIBLE);
            holder.qaLayout1.setVisibility(View.VISIBLE);
            holder.qaLayout2.setVisibility(View.VISIBLE);
            holder.qaLayout3.setVisibility(View.GONE);

        } else if (proAnswerDtos.size() >= 1) {
            holder.loadMore.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
            holder.qaLayout1.setVisibility(View.VISIBLE);
            holder.qaLayout2.setVisibility(View.GONE);
            holder.qaLayout3.setVisibility(View.GONE);
            forAnswer(proAnswerDtos.get(0), holder.title1, holder.content1, holder.time1, holder.best1);
        } else {
            // With no answers the whole answer section is hidden together with all three slots.
            holder.hisBestLayout.setVisibility(View.GONE);
            holder.qaLayout1.setVisibility(View.GONE);
            holder.qaLayout2.setVisibility(View.GONE);
            holder.qaLayout3.setVisibility(View.GONE);
        }

        // Listeners are set on all three slots whatever the count. Each reads its index from
        // proAnswerDtos at click time. A slot can only be tapped while visible, and the branches
        // above make it visible only when that index exists.
        holder.qaLayout1.setOnClickListener(view -> {
            QuestionProfileActivity.start(context, proAnswerDtos.get(0).questionId);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        holder.qaLayout2.setOnClickListener(view -> {
            QuestionProfileActivity.start(context, proAnswerDtos.get(1).questionId);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        holder.qaLayout3.setOnClickListener(view -> {
            QuestionProfileActivity.start(context, proAnswerDtos.get(2).questionId);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_recommendpro;
    }

    /**
     * Fields numbered 1 to 3 belong to the first, second and third answer slot.
     */
    public static class ViewHolder extends BaseViewHolder {
        public AvatarView avatarView;
        public TextView username;
        public TextView profession;
        public TextView follow;
        public TextView acceptedRate;

        public TextView title1;
        public TextView title2;
        public TextView title3;

        public TextView content1;
        public TextView content2;
        public TextView content3;

        public TextView best1;
        public TextView best2;
        public TextView best3;

        public TextView time1;
        public TextView time2;
        public TextView time3;

        public TextView loadMore;

        public View moreLayout;
        public View line1;
        public View qaLayout1;
        public View qaLayout2;
        public View qaLayout3;
        public View hisBestLayout;

        public ViewHolder(View view) {
            super(view);
            avatarView = (AvatarView) view.findViewById(R.id.avatarView);
            username = (TextView) view.findViewById(R.id.username);
            profession = (TextView) view.findViewById(R.id.profession);
            follow = (TextView) view.findViewById(R.id.follow);
            acceptedRate = (TextView) view.findViewById(R.id.acceptedRate);

            title1 = (TextView) view.findViewById(R.id.title1);
            title2 = (TextView) view.findViewById(R.id.title2);
            title3 = (TextView) view.findViewById(R.id.title3);

            content1 = (TextView) view.findViewById(R.id.content1);
            content2 = (TextView) view.findViewById(R.id.content2);
            content3 = (TextView) view.findViewById(R.id.content3);

            best1 = view.findViewById(R.id.best1);
            best2 = view.findViewById(R.id.best2);
            best3 = view.findViewById(R.id.best3);

            time1 = (TextView) view.findViewById(R.id.time1);
            time2 = (TextView) view.findViewById(R.id.time2);
            time3 = (TextView) view.findViewById(R.id.time3);

            loadMore = (TextView) view.findViewById(R.id.loadMore);
            moreLayout = view.findViewById(R.id.moreLayout);
            line1 = view.findViewById(R.id.line1);
            qaLayout1 = view.findViewById(R.id.qaLayout1);
            qaLayout2 = view.findViewById(R.id.qaLayout2);
            qaLayout3 = view.findViewById(R.id.qaLayout3);
            hisBestLayout = view.findViewById(R.id.hisBestLayout);

        }

    }
}
