/*
 * Lists one group's topics (Daily items) in a ListView for browsing (key_type 1, a tap opens
 * TopicProfileActivity) or for picking (key_type 2, a tap returns the topic as the result).
 * onCreate starts a TopicListTask, and the static helpers expose the offset, page size, loading
 * flag, topics list and adapter to code outside the instance. The adapter shares the activity's
 * own topics list, so changes to that list appear after notifyDataSetChanged. When not picking and
 * UserSession.isAdmin() is true, a create-topic header and per-row "more" buttons are added.
 * EventBus posts of Daily insert or replace rows, and RecommendChangeEvent toggles row labels.
 */
package com.talbevia.find.group.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.framework.domain.Daily;

import com.talbevia.framework.base.BaseToolbarActivity;
import app.core.UserSession;
import core.app.main.common.dialog.TopicMoreDialog;
import core.app.main.common.event.RecommendChangeEvent;
import core.app.main.group.ui.TopicListTask;
import app.image.ImageLoader;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicListActivity extends BaseToolbarActivity {

    /**
     * Paging state starts at offset 0 with 20 per page, and loading starts as true.
     */
    public int offset = 0;
    public int pageSize = 20;
    public AtomicBoolean loading = new AtomicBoolean(true);
    public List<Daily> topics = new ArrayList<>();
    public TopicAdapter adapter;
    public ListView listView;
    public int groupId;

    /**
     * 1 means browse and 2 means pick; launch always sends 1.
     */
    public int listType = 1;

    // Accessors used by the background task.
    public static int getGroupId(TopicListActivity activity) {
        return activity.groupId;
    }

    public static int getOffset(TopicListActivity activity) {
        return activity.offset;
    }

    public static int getPageSize(TopicListActivity activity) {
        return activity.pageSize;
    }

    public static AtomicBoolean getLoading(TopicListActivity activity) {
        return activity.loading;
    }

    public static List getTopics(TopicListActivity activity) {
        return activity.topics;
    }

    public static TopicAdapter getAdapter(TopicListActivity activity) {
        return activity.adapter;
    }

    /**
     * Always opens the browse mode for the given group id; NEW_TASK is added only for a
     * non-Activity Context, as Android requires.
     */
    public static void launch(Context context, int groupId) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("key_id", groupId);
        intent.putExtra("key_type", 1);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_group_all);
        listType = getIntent().getIntExtra("key_type", 1);
        groupId = getIntent().getIntExtra("key_id", -1);
        listView = findViewById(R.id.listview);
        boolean hasHeader = false;
        // The header appears only outside pick mode and for admins; tapping it opens
        // CreateTopicActivity with a new Daily holding only this group id.
        if (listType != 2 && UserSession.isAdmin()) {
            hasHeader = true;
            View view = LayoutInflater.from(this).inflate(R.layout.layout_topiclist_header, null);
            view.setOnClickListener(v -> {
                Daily daily = new Daily();
                daily.setGroupId(groupId);
                Intent intent = new Intent(this, CreateTopicActivity.class);
                intent.putExtra("daily", daily);
                startActivity(intent);
            });
            listView.addHeaderView(view);
        }
        // hasHeader also switches on the per-row "more" buttons, and the adapter gets the same
        // topics list object.
        adapter = new TopicAdapter(topics, this, hasHeader);
        listView.setAdapter(adapter);
        // Copied to a final local so the click lambda can use it.
        final boolean showHeaderView = hasHeader;
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The ListView counts the header as position 0, so with a header a tap at position 3
            // maps to topics index 2.
            int index = showHeaderView ? position - 1 : position;
            Daily daily = topics.get(index);
            // Pick mode returns the chosen topic under "data" with RESULT_OK and closes; browse
            // mode opens its profile; other listType values do nothing.
            if (listType == 2) {
                Intent data = new Intent();
                data.putExtra("data", daily);
                setResult(RESULT_OK, data);
                finish();
            } else if (listType == 1) {
                TopicProfileActivity.launch(this, daily);
            }
        });
        TaskRunner.execute(2, getTaskTag(), new TopicListTask(this));
        if (listType == 2) {
            setTitle("选择话题");
        } else {
            setTitle("话题列表");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Topics posted for other groups are ignored. contains and indexOf use Daily.equals: with [A,
     * B, C] and an updated B, B is removed and put back at index 1; a topic not yet listed goes to
     * index 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Daily daily) {
        if (daily != null) {
            if (daily.getGroupId() == groupId) {
                if (topics.contains(daily)) {
                    int index = topics.indexOf(daily);
                    topics.remove(daily);
                    topics.add(index, daily);
                } else {
                    topics.add(0, daily);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only row views that exist now can be found by tag, so rows off screen are not changed;
     * getView sets label visibility again from getOnLine when a row is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendChangeEvent messageEvent) {
        View view = listView.findViewWithTag(messageEvent.id);
        if (view != null) {
            if (messageEvent.action == 2) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds a reference to the caller's list, so changes made by the activity are seen on the next
     * notifyDataSetChanged.
     */
    public static class TopicAdapter extends BaseAdapter {

        public List<Daily> topics;
        public Activity activity;
        public boolean showMore;
        public LayoutInflater inflater;

        public TopicAdapter(List<Daily> topics, Activity activity, boolean showMore) {
            this.topics = topics;
            this.activity = activity;
            this.showMore = showMore;
            this.inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView but sets every field, label visibility and the "more" listener again,
         * because a reused row still holds another topic's state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cell_layout_group_topic, null);
            }

            ImageView cover = convertView.findViewById(R.id.cover);
            TextView username = convertView.findViewById(R.id.username);
            TextView content = convertView.findViewById(R.id.content);
            TextView join_count = convertView.findViewById(R.id.join_count);
            ImageView more = convertView.findViewById(R.id.more);
            TextView label = convertView.findViewById(R.id.recommend_label);

            Daily daily = topics.get(position);

            ImageLoader bannerLoader = ImageLoader.with(daily.getBanner());
            // Corner radius comes from UserSession.cornerCard.
            int radius = UserSession.cornerCard;
            bannerLoader.corners(radius, radius, radius, radius);
            bannerLoader.into(activity, cover, null);
            username.setText(daily.getTitle());
            join_count.setText(daily.getTotalCountStr());
            content.setText(daily.getDescription());
            label.setTag(daily.getId());
            if (daily.getOnLine() == 1) {
                label.setVisibility(View.VISIBLE);
            } else {
                label.setVisibility(View.GONE);
            }
            if (showMore) {
                more.setVisibility(View.VISIBLE);
                // The dialog is built for the daily captured at bind time.
                more.setOnClickListener(v -> new TopicMoreDialog(activity).show(daily));
            } else {
                more.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
