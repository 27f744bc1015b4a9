/*
 * Lists groups either for browsing (listType 1, a row opens the group's profile) or for picking
 * (listType 2, the tapped group goes back as the "data" result). Every type except 1 adds a header
 * row whose tap returns a null result. onCreate starts both LoadGroupsTask and RefreshGroupsTask
 * with the activity, and the static getters expose the paging fields, flags, list and adapter to
 * code holding only the activity. The adapter shares the activity's groups list, so rows added
 * there show once the adapter is notified.
 */
package com.talbevia.find.group.view;

import android.app.Activity;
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
import com.talbevia.framework.domain.Group;

import com.talbevia.framework.base.BaseToolbarActivity;
import app.core.Dimens;
import core.app.main.group.presenter.GroupActions;
import com.talbevia.find.group.view.LoadGroupsTask;
import app.module.main.group.view.RefreshGroupsTask;
import app.image.ImageLoader;
import background.worker.TaskRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GroupListActivity extends BaseToolbarActivity {

    /**
     * Paging position, starting at 0, read through getOffset.
     */
    public int offset = 0;

    public int pageSize = 20;

    /**
     * Shared through getCanRefresh and getCanLoadMore; both flags start true.
     */
    public AtomicBoolean canRefresh = new AtomicBoolean(true);

    public AtomicBoolean canLoadMore = new AtomicBoolean(true);

    public GroupListActivity.GroupListAdapter adapter;
    public List<Group> groups = new ArrayList<>();
    public ListView listView;
    /**
     * 1 means browse, 2 means pick; read from "key_type" with 1 as the default.
     */
    public int listType = 1;

    public static int getOffset(GroupListActivity activity) {
        return activity.offset;
    }

    public static int getPageSize(GroupListActivity activity) {
        return activity.pageSize;
    }

    public static AtomicBoolean getCanRefresh(GroupListActivity activity) {
        return activity.canRefresh;
    }

    public static List getGroups(GroupListActivity activity) {
        return activity.groups;
    }

    public static GroupListActivity.GroupListAdapter getAdapter(GroupListActivity activity) {
        return activity.adapter;
    }

    public static AtomicBoolean getCanLoadMore(GroupListActivity activity) {
        return activity.canLoadMore;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_all);
        Intent intent = getIntent();
        listType = intent.getIntExtra("key_type", 1);
        listView = findViewById(R.id.listview);
        // srcType ends up true for every type except 1 and is copied into the effectively final
        // withHeader that the click lambda captures.
        boolean srcType = true;
        if(listType == 1) {
            srcType = false;
        } else {
            View header = View.inflate(GroupListActivity.this, R.layout.layout_grouplist_header, null);
            listView.addHeaderView(header);
        }
        adapter = new GroupListActivity.GroupListAdapter(groups, GroupListActivity.this, listType);
        listView.setAdapter(adapter);
        boolean withHeader = srcType;
        listView.setOnItemClickListener((adapterView, view1, i, l) -> {
            int position = i;
            // With a header, list positions are one ahead of the list: tapping position 2 selects
            // groups index 1.
            if(withHeader) {
                // 点击头部时返回空结果
                if (position == 0) {
                    Intent i1 = new Intent();
                    // A null cast to Serializable stores an explicit null "data" extra, so the
                    // result carries no group.
                    Serializable result = (Serializable) null;
                    i1.putExtra("data", result);
                    setResult(Activity.RESULT_OK, i1);
                    this.finish();
                    return;
                } else {
                    position -= 1;
                }
            }
            Group group = groups.get(position);
            // Types other than 1 and 2 do nothing after the lookup.
            if (listType == 2) {
                Intent i1 = new Intent();
                i1.putExtra("data", group);
                setResult(Activity.RESULT_OK, i1);
                this.finish();
            } else if(listType == 1) {
                GroupProfileActivity.launch(GroupListActivity.this, group);
            }
        });

        // Both tasks run under this activity's task tag.
        TaskRunner.execute(2
                , getTaskTag()
                , new LoadGroupsTask(this));

        TaskRunner.execute(2
                , getTaskTag()
                , new RefreshGroupsTask(this));


        if (listType == 2) {
            setTitle("选择圈子");
        } else {
            setTitle("全部圈子");
        }
    }


    /**
     * Binds each group's cover, name and join count into a reused row; the action button is hidden
     * in picking mode and otherwise either opens the profile or joins.
     */
    public static class GroupListAdapter extends BaseAdapter {

        /**
         * The same list object as the activity's groups, so getCount follows its size.
         */
        public List<Group> groups;
        public LayoutInflater inflater;
        public Activity context;
        public int type;

        public GroupListAdapter(List<Group> groups, GroupListActivity context, int type) {
            this.groups = groups;
            this.context = context;
            this.type = type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int i) {
            // Clicks read the activity's groups list directly, not getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convert, ViewGroup viewGroup) {
            // Rows are inflated once and then reused through convert; every field is rebound
            // below, so a reused row shows the new group.
            if (convert == null) {
                convert = inflater.inflate(R.layout.cell_item_group_style2, null);
            }
            ImageView coverView = convert.findViewById(R.id.cover);
            TextView titleView = convert.findViewById(R.id.title);
            TextView timestampView = convert.findViewById(R.id.timestamp);
            TextView action = convert.findViewById(R.id.action);

            Group group = groups.get(i);

            ImageLoader groupCoverOpt = ImageLoader.forUrl(group.getCover());
            groupCoverOpt.radius(Dimens.CORNER_RADIUS, Dimens.CORNER_RADIUS, Dimens.CORNER_RADIUS, Dimens.CORNER_RADIUS);
            groupCoverOpt.into(context, coverView, null);
            titleView.setText(group.getName());
            timestampView.setText(group.getJoinCountStr());

            // The button's tag carries the group id.
            action.setTag(group.getId());

            // type is fixed for the adapter's whole life, so every row in one list shows or hides
            // the button the same way.
            if (type == 2) {
                action.setVisibility(View.GONE);
            } else {
                if (group.isJoined()) {
                    action.setSelected(true);
                    action.setText(R.string.haveLook);
                } else {
                    action.setSelected(false);
                    action.setText(R.string.join);
                }

                action.setOnClickListener(view -> {
                    // isJoined is read again at click time, not taken from bind time.
                    if (group.isJoined()) {
                        GroupProfileActivity.launch(context, group);
                    } else {
                        GroupActions.join(group, action, false);
                    }
                });
            }

            return convert;
        }
    }
}
