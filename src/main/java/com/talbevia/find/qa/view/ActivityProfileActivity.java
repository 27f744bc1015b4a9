/*
 * Shows one activity's detail page: a header with the cover, title, time and lead-in, and below it
 * a paged list of the activity subject's entries. initData fetches the ActivityInfo for the
 * intent's id and stores it. Only then does it start the first list load, because the list is
 * requested by the subjectId taken from that info. The follow and share buttons act on the stored
 * info and do nothing but track the click until it arrives. GlobalPlayer follows the screen's
 * pause, resume, destroy and back-key events.
 */
package com.talbevia.find.qa.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.cell.ActivitySubjectAnswerCell;
import com.talbevia.find.common.cell.ExperienceCommonCell;
import com.talbevia.find.common.cell.MomentCommonCell;
import com.talbevia.find.common.cell.SubjectQuestionCell;
import com.talbevia.find.common.cell.TitleBarCell;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.player.ScrollHelper;
import com.talbevia.find.common.utils.ProfileToolBarHelper;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.domain.ActivityInfo;
import com.talbevia.framework.domain.MomentQuestion;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.util.StringUtils;
import com.talbevia.framework.cement.BaseCell;
import app.core.UserSession;
import app.image.ImageLoader;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class ActivityProfileActivity extends BaseListActivity {

    /**
     * start writes the same id under this key and under key_id. The list itself is loaded with the
     * subject id read from the fetched ActivityInfo.
     */
    public static final String KEY_SUBJECT_ID = "key_sid";

    public ImageView cover;
    public TextView title;
    public TextView timestamp;
    public TextView username;
    public TextView activityTime;
    public TextView content;
    public TextView follow;

    public long activityId;
    public long subjectId;
    public ProfileToolBarHelper toolBarHelper;
    /**
     * This stays null until the info request succeeds; the click handlers check it before doing
     * any work.
     */
    public ActivityInfo currentActivityInfo;
    public ScrollHelper scrollHelper;

    @Override
    public int getLayout() {
        return R.layout.activity_subject_profile;
    }

    @Override
    public boolean needDivider() {
        return false;
    }

    @Override
    public void initToolbar() {
        toolBarHelper = new ProfileToolBarHelper(this);
        toolBarHelper.onCreate();
        super.initToolbar();
    }

    @Override
    public void initData() {
        // The id is read here from the intent, and it is -1 when the extra is absent.
        activityId = getIntent().getLongExtra("key_id", -1);
        TaskRunner.run(2, getTaskTag(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object[] objects) {
                return QuestionApi.getInstance().getActivityInfo(activityId);
            }

            @Override
            public void onTaskSuccess(Object data) {
                ActivityInfo activityInfo = (ActivityInfo) data;
                super.onTaskSuccess(activityInfo);
                // The info is stored before refreshBaseInfo, which reads it to pick the follow
                // label, and before loadList, which needs subjectId.
                currentActivityInfo = activityInfo;
                subjectId = currentActivityInfo.getSubjectId();
                refreshBaseInfo(activityInfo);
                loadList(true);
            }
        });
    }

    private void refreshBaseInfo(ActivityInfo activityInfo) {
        title.setText(activityInfo.getTitle());
        activityTime.setText(activityInfo.getTime());
        username.setText(activityInfo.getLeadIn());
        ImageLoader.forUrl(activityInfo.getImageUrlS()).into(this, cover, null);
        timestamp.setVisibility(View.GONE);
        // An isLike of 1 shows the collected label. Any other value, or a missing info, shows the
        // collect label.
        if (currentActivityInfo != null && currentActivityInfo.getIsLike() == 1) {
            follow.setText(R.string.collectioned);
        } else {
            follow.setText(R.string.collection);
        }
    }

    private void loadList(final boolean refresh) {

        // A refresh restarts at page 0, while load-more keeps the inherited pageNum.
        if (refresh) pageNum = 0;
        TaskRunner.run(2, getTaskTag(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object[] objects) {
                return QuestionApi.getInstance().getSubjectAttchList(subjectId, pageNum,
                        pageSize, remain);
            }

            @Override
            public void onTaskError(Exception e) {
                super.onTaskError(e);
                // Failures of both the first load and load-more are reported through
                // onLoadMoreFailed.
                onLoadMoreFailed();
            }

            @Override
            public void onTaskSuccess(Object data) {
                List<MomentQuestion> list = (List<MomentQuestion>) data;
                List<BaseCell<?>> cells = new ArrayList<>(list.size());
                // The two flags put each title bar before only the first matching item of the
                // page. Example: types 1, 1, 6, 2 give a question bar, two question cells, a
                // moment cell, an answer bar and an answer cell. Both flags reset on every call,
                // so each loaded page is checked afresh.
                boolean tag1 = true;
                boolean tag2 = true;
                for (MomentQuestion item : list) {
                    if (item.getSubjectType() == 1) {
                        if (tag1) {
                            cells.add(new TitleBarCell("问题"));
                            tag1 = false;
                        }
                        SubjectQuestionCell cell = new SubjectQuestionCell(getContext(),
                                item.subjectQuestionPojo);
                        cells.add(cell);
                    } else if (item.getSubjectType() == 6) {
                        MomentCommonCell cell = new MomentCommonCell(getContext(),
                                item.getMomentDto());
                        cells.add(cell);
                    } else if (item.getSubjectType() == 10) {
                        ExperienceCommonCell cell = new ExperienceCommonCell(getContext(),
                                item.getMomentCardDto());
                        cells.add(cell);
                    } else if (item.getSubjectType() == 2) {
                        if(tag2){
                            cells.add(new TitleBarCell("回答"));
                            tag2 = false;
                        }
                        ActivitySubjectAnswerCell cell = new ActivitySubjectAnswerCell(getContext(),
                                item.subjectAnswerDto);
                        cells.add(cell);
                    }
                }
                // A refresh replaces every row, while load-more appends the new rows after the
                // existing ones.
                if (refresh) {
                    adapter.setCells(cells);
                } else {
                    adapter.addCells(cells);
                }
                // remain was filled by the API call in executeTask and decides whether load-more
                // stays available.
                adapter.setHasMore(remain.get());
                onLoadSuccess();
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadList(false);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("活动详情");
        super.initView();
        cover = findViewById(R.id.cover);
        title = findViewById(R.id.title);
        follow = findViewById(R.id.follow);
        follow.setSelected(true);
        timestamp = findViewById(R.id.timestamp);
        username = findViewById(R.id.username);
        activityTime = findViewById(R.id.activity_time);
        content = findViewById(R.id.content);

        // A click before the info has loaded is only tracked, because the follow action needs the
        // ActivityInfo.
        follow.setOnClickListener(view -> {
            if (currentActivityInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ActionPresenter.follow(this, currentActivityInfo, follow);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        findViewById(R.id.share).setOnClickListener(v -> {
            if (currentActivityInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The share link points to the project detail page for subjectId. The title joins the
            // current user's nickname with the activity title, and the small image URL of the info
            // is passed as well.
            ShareUtils.share(this, new ShareContent(
                    UserSession.getNickName() + "邀请你参观专题#" + currentActivityInfo.getTitle(),
                    currentActivityInfo.getLeadIn(),
                    StringUtils.newBuilder("pages/projectDetail/projectDetail?id=").append(subjectId).toString(),
                    currentActivityInfo),
                    currentActivityInfo.getImageUrlS());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The helper is attached to recyclerView after the base view setup and started with this
        // context.
        scrollHelper = new ScrollHelper(recyclerView);
        scrollHelper.start(getContext());
    }

    public static void start(Context context, long id) {
        Intent intent = new Intent(context, ActivityProfileActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra(KEY_SUBJECT_ID, id);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each lifecycle callback is forwarded to GlobalPlayer with this activity, so playback
        // follows the screen's state.
        GlobalPlayer.getInstance().onPause(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        GlobalPlayer.getInstance().onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalPlayer.getInstance().onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the player only while it is playing for this screen. If the player consumes
        // the key, the activity stays open; otherwise normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && GlobalPlayer.getInstance().isPlaying(this)) {
            if (GlobalPlayer.getInstance().onKeyDown(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
