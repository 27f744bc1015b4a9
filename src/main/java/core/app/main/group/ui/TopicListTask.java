package core.app.main.group.ui;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.group.view.TopicListActivity;
import com.talbevia.framework.domain.Daily;

import background.worker.TaskRunner;

import java.util.List;

/**
 * Loads the page of a group's topics that starts at the list's offset and appends it; at offset 0
 * the list is replaced. The list's loading flag tells whether more pages follow.
 */
public class TopicListTask extends TaskRunner.TaskCallback<Object, Object, List<Daily>> {

    public TopicListActivity activity;
    public int offset;

    public TopicListTask(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Daily> executeTask(Object... params) {
        offset = TopicListActivity.getOffset(activity);
        int pageSize = TopicListActivity.getPageSize(activity);
        return GroupApi.getInstance().getTopics(TopicListActivity.getGroupId(activity),
                offset / pageSize, pageSize, TopicListActivity.getLoading(activity));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onTaskSuccess(List<Daily> dailies) {
        List<Daily> topics = TopicListActivity.getTopics(activity);
        if (offset == 0) {
            topics.clear();
        }
        topics.addAll(dailies);
        activity.offset = offset + dailies.size();
        TopicListActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
