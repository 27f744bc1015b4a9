package core.app.main.group.ui.tab;

import android.os.Bundle;
import android.view.View;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.main.view.BaseNewMainFragment;
import com.talbevia.framework.domain.MomentQuestion;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One tab of a group's profile: pages the group's feed of one type (argument "groupId").
 */
public abstract class GroupFeedFragment extends BaseNewMainFragment {

    public int groupId;

    /**
     * 1 recommended, 2 all, 3 questions, 4 experiences, 5 videos.
     */
    public abstract int getFeedType();

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        Bundle arguments = getArguments();
        if (arguments != null) {
            groupId = arguments.getInt("groupId");
        }
    }

    @Override
    public List<MomentQuestion> fetch(int pageNum, int pageSize, AtomicBoolean remain) {
        return GroupApi.getInstance().getGroupFeeds(groupId, getFeedType(), pageNum, pageSize, remain);
    }
}
