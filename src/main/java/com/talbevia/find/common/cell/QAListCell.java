/*
 * Binds a question into a feed card. After the BaseQuestionCell binding, bindData fills the
 * author, images, reward text, type and best labels, the first-answer tip, up to two answer
 * previews, and the like and share controls. When the card came from a recommendation, it also
 * reports an exposure. Click listeners open the answer editor, toggle likes through
 * ActionPresenter and share a page path built from the invite params and the question id.
 * fillAnswerList and showAdmireAndLike split the answer preview work, and getSpanSize makes the
 * card take two grid spans.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.find.R;
import com.talbevia.find.common.TipManager;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.utils.CountFormat;
import com.talbevia.find.common.utils.ForceIntoHelper;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.LabelLayout;
import com.talbevia.find.common.widget.RewardContentLayout;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.qa.view.PublishAnswerActivity;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.Answer;
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.domain.Question;
import com.talbevia.framework.ui.FlowTagLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.login.UserSession;
import background.worker.TaskScheduler;

import java.util.List;
import java.util.Locale;

public class QAListCell extends BaseQuestionCell<QAListCell.ViewHolder> {

	/**
	 * Optional recommendation source, null when the two-argument constructor is used; when set,
	 * every bindData call passes it to ForceIntoHelper.exposureForceInto.
	 */
	public MainRecommend recommend;

	public QAListCell(Context context, Question question) {
		this(context, question, null);
	}

	public QAListCell(Context context, Question question, MainRecommend recommend) {
		super(context, question);
		this.recommend = recommend;
	}

	@Override
	public ViewHolder createHolder(View itemView) {
		return new ViewHolder(itemView);
	}

	@Override
	public void bindData(ViewHolder holder) {
		super.bindData(holder);
		holder.groupNameView.setVisibility(View.GONE);
		NestUser author = question.getUser();
		// The avatar gets both the user object, which may be null, and the question's own avatar
		// URL.
		holder.avatarView.setUser(author, question.getAvatarUrl());

		String username;
		// The name comes from the attached user when there is one, otherwise from the nickname
		// stored on the question; the same value later becomes part of the share title.
		if (question.getUser() == null) {
			username = question.getNickName();
		}else {
			username = question.getUser().getNickName();
		}

		if(author != null){
			holder.username.setText(username);
		}else{
			holder.username.setText(username);
		}

		String[] images = question.getImages();
		ViewUtils.showImageNums(mContext, images, holder.cover, holder.imgNum);

		holder.rewardContentLayout.showContent(question);
		holder.timestamp.setText(DensityUtils.formatTime(question.getCreateDate()));

		// Question type 3 picks the VIP label icon; every other type gets the normal icon.
		if (question.getType() == 3) {
			holder.newLabel.setImageResource(R.drawable.icon_question_label_vip);
		} else {
			holder.newLabel.setImageResource(R.drawable.icon_question_label_normal);
		}

		if (question.getIsBest() == 1) {
			holder.label.setVisibility(View.VISIBLE);
		} else {
			holder.label.setVisibility(View.GONE);
		}

		// The first-answer tip appears only when nobody has answered yet and isFirstQuestion is 1;
		// showing the tip is handed to TaskScheduler instead of running inline.
		if (question.getAnswerCount() == 0 && question.getIsFirstQuestion() == 1) {
			holder.firstAnswer.setVisibility(View.VISIBLE);
			TaskScheduler.execute(() -> TipManager.showFirstAnswerTip(mContext, holder.firstAnswer));
		} else {
			holder.firstAnswer.setVisibility(View.GONE);
		}

		holder.answerCount.setText(CountFormat.format(question.getAnswerCount()));
		// When ExceptionProcessor.checkLogin() returns true, the click is only tracked and no
		// editor opens. Otherwise the answer event is logged and PublishAnswerActivity starts,
		// told whether this would be the first answer (count 0).
		holder.answerCount.setOnClickListener(v -> {
			if (ExceptionProcessor.checkLogin()) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			DQEvent.eventAnswer(question);
			PublishAnswerActivity.start(mContext, question.getId(), question.getAnswerCount() == 0);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		holder.tagLayout.setVisibility(View.GONE);

		fillAnswerList(question.getAnswerList(), holder);

		// The question id is stored as the like view's tag, and the selected state mirrors isLike
		// == 1 before ActionPresenter.like receives the view; null is passed in place of a liker
		// layout.
		holder.like.setTag(question.getId());
		holder.like.setText(CountFormat.format(question.getLikeCount()));
		if (question.getIsLike() == 1) {
			holder.like.setSelected(true);
		} else {
			holder.like.setSelected(false);
		}
		holder.like.setOnClickListener(v -> {
			ActionPresenter.like(mContext, question, holder.like, null);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
		holder.share.setOnClickListener(v -> {
			// For an invite value "abc" and question id 42, the path becomes
			// /pages/questionDetail/questionDetail?invitBy=abc&questionId=42; Locale.US keeps the
			// %d digits ASCII.
			ShareContent shareContent = new ShareContent(username + "发布了一个问题", question.getQuestion(), String.format(Locale.US, "/pages/questionDetail/questionDetail?invitBy=%s&questionId=%d", UserSession.InviteParams.invitBy, question.getId()), question);
			ShareUtils.share(mContext, shareContent, holder.itemView, "qaDetail", question.getId());
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		if(null != recommend) {
			ForceIntoHelper.exposureForceInto(recommend);
		}
	}

	@Override
	public int getSpanSize(int spanCount, int position, int childCount) {
		return 2;
	}

	/**
	 * Shows at most the first two answers. Null or empty hides both rows, one answer fills only
	 * the first row, and two or more fill both rows while later answers are ignored.
	 */
	private void fillAnswerList(List<Answer> answers, ViewHolder holder) {
		if (answers == null || answers.size() == 0) {
			holder.comment1Layout.setVisibility(View.GONE);
			holder.comment2Layout.setVisibility(View.GONE);
		} else {
			if (answers.size() == 1) {
				holder.comment1Layout.setVisibility(View.VISIBLE);
				Answer hot_comment1 = answers.get(0);
				showAdmireAndLike(holder.comment1, holder.labelLayout1, hot_comment1);

				holder.comment2Layout.setVisibility(View.GONE);
			} else {
				holder.comment1Layout.setVisibility(View.VISIBLE);
				holder.comment2Layout.setVisibility(View.VISIBLE);

				Answer hot_comment1 = answers.get(0);
				showAdmireAndLike(holder.comment1, holder.labelLayout1, hot_comment1);

				Answer hot_comment2 = answers.get(1);
				showAdmireAndLike(holder.comment2, holder.labelLayout2, hot_comment2);
			}
		}
	}

	/**
	 * Writes the answer's highlighted content into the text view and lets the label layout render
	 * labels from the same answer.
	 */
	private void showAdmireAndLike(TextView textView, LabelLayout labelLayout, Answer hot_comment1) {
		textView.setText(hot_comment1.getHighLightContent());
		labelLayout.showLabel(hot_comment1);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.cell_layout_qalist;
	}

	/**
	 * Caches every view that bindData touches. answerCount is looked up by R.id.comment, tagLayout
	 * by R.id.tags and newLabel by R.id.question_new_label, so renaming those layout ids must be
	 * matched here.
	 */
	public static class ViewHolder extends BaseQuestionCell.ViewHolder {

		public TextView groupNameView;

		public ImageView cover;
		public TextView imgNum;
		public AvatarView avatarView;
		public TextView username;
		public TextView timestamp;
		public RewardContentLayout rewardContentLayout;
		public View comment1Layout;
		public View comment2Layout;
		public LabelLayout labelLayout1;
		public LabelLayout labelLayout2;
		public TextView comment1;
		public TextView comment2;
		public TextView label;
		public ImageView newLabel;
		public FlowTagLayout tagLayout;
		public TextView answerCount;
		public TextView firstAnswer;
		public TextView like;
		public ImageView share;

		public ViewHolder(View itemView) {
			super(itemView);
			groupNameView = itemView.findViewById(R.id.groupName);

			cover = itemView.findViewById(R.id.cover);
			imgNum = itemView.findViewById(R.id.imgNum);
			comment1Layout = itemView.findViewById(R.id.layout_comment1);
			comment2Layout = itemView.findViewById(R.id.layout_comment2);
			labelLayout1 = itemView.findViewById(R.id.labelLayout1);
			labelLayout2 = itemView.findViewById(R.id.labelLayout2);
			comment1 = itemView.findViewById(R.id.comment1);
			comment2 = itemView.findViewById(R.id.comment2);
			label = itemView.findViewById(R.id.label);
			newLabel = itemView.findViewById(R.id.question_new_label);
			avatarView = itemView.findViewById(R.id.avatarView);
			username = itemView.findViewById(R.id.username);
			timestamp = itemView.findViewById(R.id.timestamp);
			rewardContentLayout = itemView.findViewById(R.id.rewardContentLayout);
			tagLayout = itemView.findViewById(R.id.tags);
			answerCount = itemView.findViewById(R.id.comment);
			firstAnswer = itemView.findViewById(R.id.first_answer);
			like = itemView.findViewById(R.id.like);
			share = itemView.findViewById(R.id.share);
		}
	}
}
