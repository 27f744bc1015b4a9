/*
 * Binds one answer in a question thread: author, text, time, images, labels, nested replies, and a
 * row of actions for collect, reply, share, flower "like" and adopt. Each action hands off to a
 * presenter, dialog or activity, and the cell changes its Answer itself only when an adoption
 * callback fires. The answer id is set as a tag on the collect, like and adopt views. The adopt
 * callbacks compare that tag with their answer before they touch the view, since the dialog may
 * outlive the bind.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.TipManager;
import com.talbevia.find.common.dialog.AdoptTipDialog;
import com.talbevia.find.common.dialog.FlowerDialog;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.LabelLayout;
import com.talbevia.find.common.widget.MulCommentLayout;
import com.talbevia.find.common.widget.NineImageLayout;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.qa.presenter.BaseQuestionPresenter;
import com.talbevia.find.qa.view.AnswerProfileActivity;
import com.talbevia.find.qa.view.PublishAnswerActivity;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.framework.domain.Answer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.login.UserSession;
import background.worker.TaskScheduler;
import com.talbevia.framework.cement.CellFactory;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import app.util.StringUtils;

import java.util.Locale;

public class AnswerItemCell extends BaseCell<AnswerItemCell.ViewHolder> {

    /**
     * When true the nested reply list is hidden and no expand listener is set; the two-argument
     * constructor passes false.
     */
    public boolean head;
    public Context mContext;
    public Answer answer;

    public AnswerItemCell(Context mContext, Answer answer) {
        this(mContext, answer, false);
    }

    public AnswerItemCell(Context mContext,
                          Answer answer, boolean head) {
        super();
        this.head = head;
        this.mContext = mContext;
        this.answer = answer;
    }

    public static class ViewHolder extends BaseViewHolder {
        public AvatarView avatarView;
        public TextView username;

        public TextView time;
        public TextView content;
        public NineImageLayout imageLayout;
        public MulCommentLayout commentLayout;

        public ImageView comment;
        public ImageView share;
        public ImageView collection;
        public TextView like;
        public TextView adopt;

        public LabelLayout labelLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarView);
            username = itemView.findViewById(R.id.username);
            time = itemView.findViewById(R.id.timestamp);
            content = itemView.findViewById(R.id.content);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            commentLayout = itemView.findViewById(R.id.layout_comment);
            comment = itemView.findViewById(R.id.comment);
            share = itemView.findViewById(R.id.share);
            collection = itemView.findViewById(R.id.collection);
            like = itemView.findViewById(R.id.like);
            adopt = itemView.findViewById(R.id.adopt);
            labelLayout = itemView.findViewById(R.id.labelLayout);
        }
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_question_comment_item;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // The name comes from the answer's own nickname first, then from the answer user's
        // nickname, and stays empty if both are missing.
        String name = "";
        if (!TextUtils.isEmpty(answer.getNickName())) {
            name = answer.getNickName();
        } else if (answer.getAnswerUser() != null) {
            name = answer.getAnswerUser().getNickName();
        }
        // Without an answer user the avatar is built from the avatar URL and user id; with one,
        // from the user object plus the URL.
        if (answer.getAnswerUser() == null) {
            holder.avatarView.setUser(answer.getAvatarUrl(), answer.getUserId());
        } else {
            holder.avatarView.setUser(answer.getAnswerUser(), answer.getAvatarUrl());
        }
        holder.username.setText(name);
        holder.content.setText(answer.getAnswer());
        holder.time.setText(DensityUtils.formatTime(answer.getCreateDate()));
        if (head) {
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.commentLayout.showAnswers(mContext, answer.getChildren(), answer.getChildrenNum());
            holder.commentLayout.onCommentExpandClickListener(v -> {
                AnswerProfileActivity.start(mContext, answer);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        holder.imageLayout.showImage(answer.getImages());

        // Only a favorite value of exactly 1 marks the button selected; any other value clears it,
        // including on recycled rows.
        if (answer.getFavorite() == 1) {
            holder.collection.setSelected(true);
        } else {
            holder.collection.setSelected(false);
        }
        holder.collection.setTag(answer.getId());
        holder.collection.setOnClickListener(v -> {
            new BaseQuestionPresenter().collectionAnswer(mContext, answer, holder.collection);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The resolved name is copied to an effectively final local so the reply, share and adopt
        // lambdas can capture it.
        final String nickName = name;
        holder.comment.setOnClickListener(v -> {
            // The reply screen gets the question id, getParentAnswerIdThenId, this answer's id and
            // the author name to address the reply, with the flag set to false.
            PublishAnswerActivity.start(mContext,
                    answer.getQuestionId(), answer.getParentAnswerIdThenId(), answer.getId(), nickName, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        holder.share.setOnClickListener(v -> {
            // The share path embeds the current user id and the question id; Locale.US keeps the
            // %d digits ASCII on every device locale.
            ShareContent content =
                    new ShareContent(StringUtils.concat("快来看看，",
                            nickName, "回答了这个问题"),
                            answer.getAnswer(),
                            String.format(Locale.US,
                                    "/pages/questionDetail/questionDetail?invitBy=%s&questionId=%d",
                                    UserSession.instance.userId, answer.getQuestionId()));
            ShareUtils.share(mContext, content, holder.itemView, false, null, 0L);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        holder.like.setTag(answer.getId());
        // A count of 0 yields an empty label instead of "0", so 5 flowers show "5" and none show
        // nothing.
        String likeStr = String.valueOf(
                (answer.getAdmiredFlowerCount() != 0 ? answer.getAdmiredFlowerCount() : "")
        );
        holder.like.setText(likeStr);
        holder.labelLayout.showLabel(answer);

        // An admired answer shows the like as selected and drops its listener, so it cannot be
        // sent again from this row. Otherwise, on someone else's question, a flower tip is posted
        // through TaskScheduler rather than shown inline.
        if (answer.isAdmireRead()) {
            holder.like.setSelected(true);
            holder.like.setOnClickListener(null);
        } else {
            if (!answer.isMyQuestion()) {
                TaskScheduler.post(() -> TipManager.showFlowerTip(mContext, holder.like));
            }
            holder.like.setSelected(false);
            holder.like.setOnClickListener(v -> {
                ActionPresenter.admireAnswer(mContext, answer, holder.like);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        holder.itemView.setOnClickListener(v -> {
            AnswerProfileActivity.start(mContext, answer);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        holder.adopt.setTag(answer.getId());
        // There are three states: already adopted shows a selected label with no listener, an
        // unadopted answer on the user's own question shows an active adopt button, and any other
        // case hides the view.
        if (answer.getIsAdmire() == 1) { // 已被采纳
            holder.adopt.setVisibility(View.VISIBLE);
            holder.adopt.setText(R.string.adopted);
            holder.adopt.setSelected(true);
            holder.adopt.setOnClickListener(null);
        } else {
            if (answer.isMyQuestion()) { // 我的问题
                holder.adopt.setVisibility(View.VISIBLE);
                holder.adopt.setText(R.string.adopt);
                holder.adopt.setSelected(false);
                TaskScheduler.post(() -> TipManager.showAdoptTip(mContext, holder.adopt));
                holder.adopt.setOnClickListener(v -> {
                    // Cache keys are a prefix plus the question id, so question 42 reads
                    // "questionIsAccept42" and "questionFlowerCount42".
                    Boolean isAccept = (Boolean) DataCache.get(StringUtils.newBuilder("questionIsAccept").append(this.answer.getQuestionId()).toString());
                    Integer flowerCount = (Integer) DataCache.get(StringUtils.newBuilder("questionFlowerCount").append(this.answer.getQuestionId()).toString());
                    // If either cached value is missing or the question is already accepted, the
                    // full flower dialog opens. Otherwise adoptFlower runs directly, marks the
                    // question accepted in the cache and then shows a tip.
                    if (isAccept == null || flowerCount == null || isAccept) {
                        new FlowerDialog(mContext).show(
                                answer.getId(),
                                answer, answer.getAnswerUser() != null ? answer.getAnswerUser().getNickName() : nickName, cost -> {
                                    // The model is marked adopted even if the row now shows
                                    // another answer, so the next bind of this cell renders the
                                    // adopted state.
                                    this.answer.setIsAdmire(1);
                                    if ((long) holder.adopt.getTag() == this.answer.getId()) {
                                        holder.adopt.setText(R.string.adopted);
                                        holder.adopt.setSelected(true);
                                    }
                                });
                    } else {
                        new FlowerDialog(mContext).adoptFlower(answer, answer.getId(), cost -> {
                            this.answer.setIsAdmire(1);
                            DataCache.put("questionIsAccept" + this.answer.getQuestionId(), true);
                            if ((long) holder.adopt.getTag() == this.answer.getId()) {
                                holder.adopt.setText(R.string.adopted);
                                holder.adopt.setSelected(true);
                                // flowerCount is non-null here because the first branch caught
                                // null; it is negated, so 10 cached flowers pass -10.
                                new AdoptTipDialog(mContext).show(-flowerCount);
                            }
                        });
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                holder.adopt.setVisibility(View.GONE);
            }
        }
    }
}
