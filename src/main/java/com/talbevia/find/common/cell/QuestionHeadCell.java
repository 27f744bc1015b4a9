/*
 * Binds a full question as a page header. bindData fills the group name, author, images, reward
 * text, tags, and the favorite, like, report and share controls from the question field. Unlike
 * the list cells, it extends BaseCell directly and supplies its holder through
 * getViewHolderCreator with a constructor reference. Click listeners read the question field at
 * tap time, so a question swapped in through setQuestion is what later taps act on. The share
 * title, however, keeps the username computed at bind time.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.TipManager;
import com.talbevia.find.common.dialog.ReportDialog;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.utils.CountFormat;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.LikeUserLayout;
import com.talbevia.find.common.widget.NineImageLayout;
import com.talbevia.find.common.widget.RewardContentLayout;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.group.view.ThemeProfileActivity;
import com.talbevia.find.qa.presenter.BaseQuestionPresenter;
import com.talbevia.find.qa.view.LabelQuestionListActivity;
import com.talbevia.find.qa.view.PublishAnswerActivity;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.Question;
import com.talbevia.framework.ui.FlowTagLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.login.UserSession;
import background.worker.TaskScheduler;
import com.talbevia.framework.cement.CellFactory;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;

import java.util.Locale;

public class QuestionHeadCell extends BaseCell<QuestionHeadCell.ViewHolder> {

	/**
	 * Context used to start activities, dialogs and presenters; it is set once in the constructor.
	 */
	public Context mContext;
	public Question question;

	public QuestionHeadCell(Context ctx, Question question) {
		mContext = ctx;
		this.question = question;
	}

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	@Override
	public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
		return ViewHolder::new;
	}

	@Override
	public void bindData(ViewHolder holder) {
		super.bindData(holder);

		// The group row is shown and linked to ThemeProfileActivity only when the experience name
		// is non-empty and themeId is positive; a themeId of 0 hides it even when a name exists.
		if (!TextUtils.isEmpty(question.getExperienceName()) && question.getThemeId() > 0) {
			holder.groupNameView.setOnClickListener(v -> {
				ThemeProfileActivity.start(mContext, question.getThemeId(), "问答卡片");
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			});
			holder.groupNameView.setText(question.getExperienceName());
			holder.groupNameView.setVisibility(View.VISIBLE);
		} else {
			holder.groupNameView.setVisibility(View.GONE);
		}
		holder.avatarView.setUser(question.getUser(), question.getAvatarUrl());
		String username;
		if (question.getUser() == null) {
			username = question.getNickName();
		}else {
			username = question.getUser().getNickName();
		}
		holder.username.setText(username);

		String[] images = question.getImages();
		holder.imageLayout.showImage(images);
		holder.rewardContentLayout.showContent(question, true);
		holder.time.setText(DensityUtils.formatTime(question.getCreateDate()));

		// Same rule as the list card: the tip shows only for an unanswered question flagged as
		// first, and its display runs through TaskScheduler.
		if (question.getAnswerCount() == 0 && question.getIsFirstQuestion() == 1) {
			holder.firstAnswer.setVisibility(View.VISIBLE);
			TaskScheduler.execute(() -> TipManager.showFirstAnswerTip(mContext, holder.firstAnswer));
		} else {
			holder.firstAnswer.setVisibility(View.GONE);
		}
		holder.answerCount.setText(CountFormat.format(question.getAnswerCount()));

		// Any tag tap opens the label question list for this question; which tag was tapped is not
		// passed on.
		holder.tagLayout.setOnTagClickListener((parent, view, position, id) -> {
			LabelQuestionListActivity.start(mContext, question);
		});
		holder.tagLayout.setTags(question.getClassTags());

		// The favorite icon is always visible here. Its selected state mirrors favorite == 1, and
		// each tap hands the question and the icon to a new BaseQuestionPresenter.
		holder.collection.setVisibility(View.VISIBLE);
		if (question.getFavorite() == 1) {
			holder.collection.setSelected(true);
		} else {
			holder.collection.setSelected(false);
		}
		holder.collection.setTag(question.getId());
		holder.collection.setOnClickListener(v -> {
			new BaseQuestionPresenter().collectionQuestion(mContext, question, holder.collection);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
		// Logs the answer event and opens the editor, flagging a first answer when the count is 0.
		holder.answerCount.setOnClickListener(v -> {
			DQEvent.eventAnswer(question);
			PublishAnswerActivity.start(mContext, question.getId(), question.getAnswerCount() == 0);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
		if (question.getIsBest() == 1) {
			holder.label.setVisibility(View.VISIBLE);
		} else {
			holder.label.setVisibility(View.GONE);
		}
		// Liker avatars are filled from the question with the line hidden; the same layout is also
		// handed to ActionPresenter.like on each like tap.
		holder.likeUserLayout.setUsers(question.getLikeUsers());
		holder.likeUserLayout.showLine(false);

		holder.like.setTag(question.getId());
		holder.like.setText(CountFormat.format(question.getLikeCount()));
		if (question.getIsLike() == 1) {
			holder.like.setSelected(true);
		} else {
			holder.like.setSelected(false);
		}

		holder.like.setOnClickListener(v -> {
			ActionPresenter.like(mContext, question, holder.like, holder.likeUserLayout);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		holder.more.setOnClickListener(v -> {
			DQEvent.eventReport(question.getId(), "问答", question.getUser());
			// Logs the report event with the author, then opens a ReportDialog for this question
			// id with the fixed value 1.
			new ReportDialog(mContext).show(question.getId(), 1);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
		holder.share.setOnClickListener(v -> {
			// Builds the same share path as the list card, ending in questionId=42 for question
			// 42, with a title built from the username bound above.
			ShareContent shareContent = new ShareContent(username + "发布了一个问题", question.getQuestion(), String.format(Locale.US, "/pages/questionDetail/questionDetail?invitBy=%s&questionId=%d", UserSession.InviteParams.invitBy, question.getId()), question);
			ShareUtils.share(mContext, shareContent, holder.itemView, "qaDetail", question.getId());
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
	}

	@Override
	public int getLayoutRes() {
		return R.layout.cell_layout_question_head;
	}

	/**
	 * time reads R.id.timestamp and answerCount reads R.id.comment, so those layout ids must stay
	 * in step with this holder.
	 */
	public static class ViewHolder extends BaseViewHolder {

		public ImageView collection;
		public TextView groupNameView;

		public AvatarView avatarView;
		public TextView username;
		public TextView time;
		public TextView label;
		public RewardContentLayout rewardContentLayout;
		public NineImageLayout imageLayout;

		public LikeUserLayout likeUserLayout;

		public FlowTagLayout tagLayout;
		public TextView answerCount;
		public TextView firstAnswer;
		public ImageView share;
		public TextView like;
		public ImageView more;

		public ViewHolder(View itemView) {
			super(itemView);

			groupNameView = itemView.findViewById(R.id.groupName);

			avatarView = itemView.findViewById(R.id.avatarView);
			username = itemView.findViewById(R.id.username);
			time = itemView.findViewById(R.id.timestamp);
			label = itemView.findViewById(R.id.label);
			rewardContentLayout = itemView.findViewById(R.id.rewardContentLayout);
			imageLayout = itemView.findViewById(R.id.imageLayout);
			likeUserLayout = itemView.findViewById(R.id.likeUserLayout);

			tagLayout = itemView.findViewById(R.id.tags);
			answerCount = itemView.findViewById(R.id.comment);
			firstAnswer = itemView.findViewById(R.id.first_answer);
			collection = itemView.findViewById(R.id.collection);
			share = itemView.findViewById(R.id.share);
			like = itemView.findViewById(R.id.like);
			more = itemView.findViewById(R.id.more);
		}
	}
}
