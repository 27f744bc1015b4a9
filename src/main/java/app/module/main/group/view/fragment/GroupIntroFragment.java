/*
 * initViews reads the id and finds the views, then bindGroup fills them from a Group. That Group
 * comes either from the cache or from the task onLoad starts on the runner, tagged with this
 * fragment's hashCode, which onDestroy cancels by the same tag. bindGroup writes every view and
 * relies on initViews having found them first.
 */
package app.module.main.group.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.framework.domain.Group;

import app.core.Dimens;
import app.core.base.presenter.BaseFragment2;
import app.image.ImageLoader;
import background.worker.TaskRunner;

/**
 * The introduction of one group (argument "groupId"): cover, name, counts, creator, description
 * and announcement. A group cached under "group" + id shows at once; onLoad fetches it again.
 */
public class GroupIntroFragment extends BaseFragment2 {

    /**
     * Stays 0 when there are no arguments or no "groupId" key, since Bundle.getInt then returns 0,
     * and the cache lookup and request use 0.
     */
    public int groupId;
    public ImageView coverView;
    public TextView nameView;
    public TextView joinCountView;
    public TextView ownerView;
    public TextView descriptionView;
    public TextView announcementView;

    @Override
    public int getLayout() {
        return R.layout.fragment_group_intro;
    }

    @Override
    public void initViews(View rootView) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            groupId = arguments.getInt("groupId");
        }
        coverView = findViewById(R.id.cover);
        nameView = findViewById(R.id.title);
        joinCountView = findViewById(R.id.join_count);
        ownerView = findViewById(R.id.username);
        descriptionView = findViewById(R.id.content);
        announcementView = findViewById(R.id.announcement);
        Group group = (Group) DataCache.get("group" + groupId);
        if (group != null) {
            bindGroup(group);
        }
    }

    @Override
    public void onLoad() {
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback<Object, Object, Group>() {
            @Override
            public Group executeTask(Object... params) {
                return GroupApi.getInstance().getGroup(groupId);
            }

            @Override
            public void onTaskSuccess(Group group) {
                // A null result changes nothing, and isCreated keeps a late result from binding
                // into a fragment that is no longer created.
                if (group != null && isCreated()) {
                    // Keyed by the returned group's id, the same key initViews reads when that id
                    // equals groupId.
                    DataCache.cache.put("group" + group.getId(), group);
                    bindGroup(group);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels tasks started with this fragment's hashCode as tag, the one onLoad uses.
        TaskRunner.cancel(hashCode());
    }

    public void bindGroup(Group group) {
        ImageLoader coverLoader = ImageLoader.forUrl(group.getCover());
        // The same radius on all four corners.
        coverLoader.radius(Dimens.CORNER_RADIUS, Dimens.CORNER_RADIUS, Dimens.CORNER_RADIUS, Dimens.CORNER_RADIUS);
        coverLoader.into(getContext(), coverView, null);
        nameView.setText(group.getName());
        joinCountView.setText(group.getJoinCountStr());
        // Without an owner the line is hidden instead of showing the prefix alone.
        if (group.getUser() != null) {
            ownerView.setText("圈主：" + group.getUser().getNickName());
            ownerView.setVisibility(View.VISIBLE);
        } else {
            ownerView.setVisibility(View.GONE);
        }
        descriptionView.setText(group.getDescription());
        // Null or empty announcements hide the line.
        if (TextUtils.isEmpty(group.getAnnouncement())) {
            announcementView.setVisibility(View.GONE);
        } else {
            announcementView.setText("公告：" + group.getAnnouncement());
            announcementView.setVisibility(View.VISIBLE);
        }
    }
}
