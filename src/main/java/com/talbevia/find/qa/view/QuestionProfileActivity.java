/*
 * Shows one question with its answers: a header cell for the question followed by answer cells
 * that load page by page. A caller that passes a Question caches it, so initData can draw the
 * header and load answers at once. loadProfile always fetches the question, then either refreshes
 * the header or, on a cold start, creates the header and loads the first page. Newly published
 * answers arrive on EventBus and are inserted or nested without a reload.
 */
package com.talbevia.find.qa.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.TipManager;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.cell.AnswerItemCell;
import com.talbevia.find.common.cell.BannerCell;
import com.talbevia.find.common.cell.BlankCell;
import com.talbevia.find.common.cell.QuestionHeadCell;
import com.talbevia.find.common.dialog.QuickAnswerDialog;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.domain.Answer;
import com.talbevia.framework.domain.Question;
import com.talbevia.framework.domain.UserConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import app.core.UserSession;
import app.util.StringUtils;
import background.worker.TaskRunner;
import background.worker.TaskScheduler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class QuestionProfileActivity extends BaseListActivity {
	public QuestionHeadCell headCell;
	public BannerCell bannerCell;
	public long questionId;
	public long beginTime;
	public boolean isMyQuestion;
	public Question currentQuestion;
	public String from;
	public List<Answer> allAnswers = new ArrayList<>();
	public BlankCell blankCell = new BlankCell();

	public static void start(Context c, Question q) {
		// The question is cached under question plus its id, the same key that initData looks up.
		DataCache.put(StringUtils.builder("question").append(q.getId()).toString(), q);
		start(c, q.getId());
	}

	public static void start(Context c, long id) {
		Intent intent = new Intent(c, QuestionProfileActivity.class);
		intent.putExtra("key_id", id);
		intent.putExtra("from", ViewUtils.getPageName(c));
		// CLEAR_TOP closes the screens above an existing instance of this activity in the task
		// rather than stacking another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_recycleview_comment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		beginTime = System.currentTimeMillis();
		// Registration pairs with unregister in onDestroy, so the bus keeps no reference once the
		// screen is gone.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initData() {
		Question q = (Question) DataCache.get(StringUtils.builder("question").append(questionId).toString());
		if (q != null) {
			headCell = new QuestionHeadCell(getThis(), q);
			adapter.insertModel(0, headCell);
			if (q.getUser() != null) {
				long userId = q.getUser().getId();
				UserConfig currentUser = UserSession.user;
				// Ownership compares the session user's id with the asker's id, and stays false
				// when no user is logged in.
				isMyQuestion = currentUser != null && (currentUser.getId() == userId);
			}

			if (isMyQuestion) {
				// For the asker, the accepted state and flower count are cached under keys that
				// include the question id.
				DataCache.put(StringUtils.builder("questionIsAccept").append(questionId).toString(), q.getIsAccept() == 1);
				DataCache.put("questionFlowerCount" + questionId, q.getFlowerCount());
			}
			// Answers load here only on a cache hit. Otherwise loadProfile starts them after
			// creating the header, so the first page is requested once on either path.
			loadAnswers(true);
		}
		loadProfile();
	}

	@Override
	public void initView() {
		questionId = getIntent().getLongExtra("key_id", -1);
		from = getIntent().getStringExtra("from");
		setTitle("问题详情");
		super.initView();
		TextView tv_Right_text = findViewById(R.id.tv_Right_text);
		tv_Right_text.setText("回答");
		tv_Right_text.setOnClickListener(v -> {
			DQEvent.eventAnswer(currentQuestion);
			// The answer counts as a first answer only when the question has been loaded and has
			// zero answers.
			PublishAnswerActivity.start(this, questionId, currentQuestion != null &&
					currentQuestion.getAnswerCount() == 0);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

		View quickAnswer = findViewById(R.id.quick_answer);
		quickAnswer.setVisibility(View.VISIBLE);
		TaskScheduler.post(() -> TipManager.showQuestionSupplementTip(this, quickAnswer));

		quickAnswer.setOnClickListener(v -> {
			if (currentQuestion != null) {
				DQEvent.eventQuickAnswer(questionId, currentQuestion.getUser());
			}
			new QuickAnswerDialog(QuestionProfileActivity.this)
					.show(questionId);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
	}

	private void loadAnswers(final boolean refresh) {
		if (refresh) {
			// A refresh restarts paging at page 0.
			pageNum = 0;
		}
		TaskRunner.execute(2, getTaskTag(),
				new TaskRunner.TaskCallback() {

					@Override
					public List<Answer> executeTask(Object[] u) {
						List<Answer> list = QuestionApi.getInstance().
								getAnswers(questionId, pageNum, pageSize,
										remain);
						for (Answer s : list) {
							// Each answer is marked with whether the viewer asked the question
							// before cells are built from it.
							s.setMyQuestion(isMyQuestion);
						}
						return list;
					}

					@Override
					public void onTaskError(Exception e) {
						super.onTaskError(e);
						// Only load-more failures are reported to the list; a failed first page
						// gets no such call.
						if (!refresh) {
							onLoadMoreFailed();
						}
					}

					@Override
					public void onTaskSuccess(Object o) {
						List<Answer> l = (List<Answer>) o;
						// 移除最后的空白view
						adapter.removeModel(blankCell);

						List<BaseCell<?>> models = new ArrayList<>(l.size());
						allAnswers.addAll(l);
						for (Answer d : l) {
							models.add(new AnswerItemCell(getThis(), d));
						}
						// 加上最后的空白view
						if (!remain.get()) {
							// The blank cell is removed before each page is added and re-added
							// only when no pages remain, so it sits after the last answer once
							// loading ends.
							models.add(blankCell);
						}
						adapter.addModels(models);
						adapter.setHasMore(remain.get());
						onLoadSuccess();
					}

				});
	}

	@Override
	public void onLoadMore() {
		loadAnswers(false);
	}

	private void loadProfile() {
		TaskRunner.execute(2, getTaskTag(),
				new TaskRunner.TaskCallback() {
					@Override
					public Question executeTask(Object[] u) {
						return QuestionApi.getInstance().getQuestion(questionId);
					}

					@Override
					public void onTaskSuccess(Object o) {
						Question q = (Question) o;
						currentQuestion = q;
						ShenceEvent.questionDetail(QuestionProfileActivity.this, q);
						if (q.getUser() != null)
							isMyQuestion = UserSession
									.isCurrentUser(q.getUser().getId());
						if (isMyQuestion) {
							DataCache.put(StringUtils.builder("questionIsAccept").append(questionId).toString(),
									q.getIsAccept() == 1);
							DataCache.put("questionFlowerCount" + questionId,
									q.getFlowerCount());
						}
						// With a cached header, the fresh question only refreshes it. Without one
						// this is the first data, so the header is inserted at the top and the
						// first answer page is loaded.
						if (headCell != null) {
							headCell.setQuestion(q);
							adapter.notifyModelChanged(headCell);
						} else {
							headCell = new QuestionHeadCell(getThis(), q);
							adapter.insertModel(0, headCell);
							loadAnswers(true);
						}
					}
				});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Answer answer) {
		// New top-level answers go right after the header cells: position 1 after the header
		// alone, and 2 when a banner is also present.
		int index = (headCell != null && (bannerCell != null)) ? 2 : 1;

		if (answer == null || answer.getQuestionId() != questionId) {
			return;
		}
		if (headCell != null && headCell.getQuestion() != null) {
			// The header's answer count goes up by one for each event about this question.
			headCell.getQuestion().setAnswerCount(headCell.getQuestion().getAnswerCount() + 1);
			adapter.notifyModelChanged(headCell);
		}
		// A reply is put first among the children of the answer whose id equals its commentId. If
		// no loaded answer matches, nothing is added, but the list is still redrawn.
		if (answer.getParentAnswerId() > 0) {
			// 从列表中查找
			for (Answer item : allAnswers) {
				if (item.getId() != answer.getCommentId()) continue;
				List<Answer> children = item.getChildren();
				if (children == null) {
					children = new ArrayList<>(1);
					item.setChildren(children);
				}
				children.add(0, answer);
				break;
			}
			adapter.notifyDataSetChanged();
		} else {
			allAnswers.add(answer);
			adapter.insertModel(index, new AnswerItemCell(this, answer));
		}

	}

	@Override
	public boolean needDivider() {
		return false;
	}
}
