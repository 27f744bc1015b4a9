/*
 * Detail screen for one subject, opened through start with the subject's id. initView wires the
 * header views and the follow and share buttons. initData loads the subject in the background,
 * fills the header, and only then loads the first page of attached items; onLoadMore asks for the
 * pages after it. Each item becomes a question, moment, experience or answer cell according to its
 * subject type. Lifecycle and back-key events are forwarded to GlobalPlayer, so playback inside
 * the list follows the screen.
 */
package com.talbevia.find.qa.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.cell.ExperienceCommonCell;
import com.talbevia.find.common.cell.MomentCommonCell;
import com.talbevia.find.common.cell.SubjectAnswerCell;
import com.talbevia.find.common.cell.SubjectQuestionCell;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.player.ScrollHelper;
import com.talbevia.find.common.utils.ProfileToolBarHelper;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.domain.MomentQuestion;
import com.talbevia.framework.domain.Subject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import app.core.UserSession;
import app.image.ImageLoader;
import app.util.StringUtils;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class SubjectProfileActivity extends BaseListActivity {
    public ProfileToolBarHelper toolBarHelper;
    public ScrollHelper scrollHelper;
    public ImageView cover;
    public TextView title;
    public TextView timestamp;
    public TextView username;
    public TextView follow;
    public TextView content;
    public TextView activityTime;
    /**
     * Taken from the key_id extra in initData; it is -1 when the extra is missing.
     */
    public long subjectId;
    /**
     * Null until the subject load succeeds. While it is null, the follow and share handlers only
     * record the click tracking.
     */
    public Subject currentSubject;

    public static void start(Context context, long subjectId) {
        Intent starter = new Intent(context, SubjectProfileActivity.class);
        starter.putExtra("key_id", subjectId);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void initToolbar() {
        // The helper is created and set up before the base toolbar setup runs.
        this.toolBarHelper = new ProfileToolBarHelper(this);
        this.toolBarHelper.onCreate();
        super.initToolbar();
    }

    @Override
    public void initView() {

        ShenceEvent.logPageView(this, null, null);

        ((TextView) this.findViewById(R.id.toolbar_title)).setText("专题详情");
        super.initView();

        this.cover = this.findViewById(R.id.cover);
        this.title = this.findViewById(R.id.title);
        this.follow = this.findViewById(R.id.follow);
        this.timestamp = this.findViewById(R.id.timestamp);
        this.username = this.findViewById(R.id.username);
        this.activityTime = this.findViewById(R.id.activity_time);
        this.content = this.findViewById(R.id.content);

        this.follow.setOnClickListener(v -> {
            if (currentSubject == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The follow change goes through ActionPresenter, which receives the button to update
            // along with the subject.
            ActionPresenter.subscibe(this, this.subjectId, this.follow, this.currentSubject);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        this.findViewById(R.id.share).setOnClickListener(v -> {
            if (currentSubject == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            long uid = currentSubject.getId();
            // The share title joins the current user's nickname with the subject title, and the
            // page path carries subjectId as its id parameter.
            ShareContent shareContent = new ShareContent(
                    UserSession.getNickName() + "邀请你参观专题#" + currentSubject.getTitle(),
                    currentSubject.getContent(),
                    StringUtils.newBuilder("pages/projectDetail/projectDetail?id=").append(this.subjectId).toString(),
                    this.currentSubject);
            ShareUtils.share(this, shareContent,
                    currentSubject.getImageDetail(), true, uid);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        this.scrollHelper = new ScrollHelper(this.recyclerView);
        this.scrollHelper.start(this.getContext());
    }

    @Override
    public int getLayout() {
        return R.layout.activity_subject_profile;
    }

    @Override
    public boolean needDivider() {
        return false;
    }

    @Override
    public void initData() {
        Intent intent = this.getIntent();
        this.subjectId = intent.getLongExtra("key_id", -1);

        TaskRunner.execute(2, this.getTaskTag(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) {
                return QuestionApi.getInstance().getSubject(subjectId);
            }

            @Override
            public void onTaskSuccess(Object result) {
                Subject subject = (Subject) result;
                // The result goes to the base callback first, then it is stored and shown. The
                // list is requested only here, so the first page always follows a successful
                // subject load.
                super.onTaskSuccess(subject);
                currentSubject = subject;
                refreshBaseInfo(subject);

                loadList(true);
            }
        });
    }

    private void refreshBaseInfo(Subject subject) {
        this.title.setText(subject.getTitle());
        // The activity supplies the text for both the time row and the username view; without an
        // activity, only the time row is hidden.
        if (subject.getActivity() != null) {
            this.activityTime.setText(subject.getActivity().getTime());
            this.username.setText(subject.getActivity().getTitle());
        } else {
            this.activityTime.setVisibility(View.GONE);
        }

        ImageLoader.forUrl(subject.getImageDetail()).into(this, cover, null);
        this.timestamp.setText(DensityUtils.formatTime(subject.getUpdateTime()) + "更新");
        this.content.setText(subject.getContent());
        // An isLike value of 1 means followed. The selection state and the label are set together
        // so the button's look matches its text.
        if (subject.getIsLike() == 1) {
            this.follow.setText(R.string.followed);
            this.follow.setSelected(true);
        } else {
            this.follow.setSelected(false);
            this.follow.setText(R.string.follow);
        }
    }

    @Override
    public void onLoadMore() {
        loadList(false);
    }

    private void loadList(final boolean refresh) {

        // A refresh restarts from page 0; otherwise the current pageNum is used.
        if (refresh) {
            this.pageNum = 0;
        }

        TaskRunner.execute(2, this.getTaskTag(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object[] params) {
                // pageNum, pageSize and remain are inherited fields. remain is passed to the API,
                // and its value afterwards is handed to the adapter in onTaskSuccess.
                return QuestionApi.getInstance().getSubjectAttchList(subjectId, pageNum, pageSize, remain);
            }

            @Override
            public void onTaskError(Exception e) {
                super.onTaskError(e);
                // After the base error handling, the list is told that its load-more failed.
                SubjectProfileActivity.this.onLoadMoreFailed();
            }

            @Override
            public void onTaskSuccess(Object result) {
                List<MomentQuestion> questions = (List<MomentQuestion>) result;
                List<BaseCell<?>> questionCells = new ArrayList<>(questions.size());
                for (MomentQuestion question : questions) {
                    // Types 1, 6, 10 and 2 map to question, moment, experience and answer cells.
                    // Any other type is dropped, so a page can yield fewer cells than items.
                    if (question.getSubjectType() == 1) {
                        questionCells.add(new SubjectQuestionCell(getContext(), question.subjectQuestionPojo));
                    } else if (question.getSubjectType() == 6) {
                        questionCells.add(new MomentCommonCell(getContext(), question.getMomentDto()));
                    } else if (question.getSubjectType() == 10) {
                        questionCells.add(new ExperienceCommonCell(getContext(), question.getMomentCardDto()));
                    } else if (question.getSubjectType() == 2) {
                        questionCells.add(new SubjectAnswerCell(getContext(), question.subjectAnswerDto));
                    }
                }
                // A refresh replaces all cells; a later page appends to them.
                if (refresh) {
                    adapter.setCells(questionCells);
                } else {
                    adapter.addCells(questionCells);
                }
                adapter.setRemain(remain.get());
                SubjectProfileActivity.this.onLoadSuccess();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // GlobalPlayer is told about each lifecycle step after the base handling, so playback
        // pauses, resumes and ends with this screen.
        GlobalPlayer.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GlobalPlayer.getInstance().onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalPlayer.getInstance().onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a video is playing, the back key goes to the player first. The screen handles the
        // key normally only if the player does not consume it.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && GlobalPlayer.getInstance().isPlaying(this)) {
            if (GlobalPlayer.getInstance().onKeyDown(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
