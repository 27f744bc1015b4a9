/*
 * Ranks a topic's voted feeds in a two-column grid. The first ten feeds get a TopicMomentCell, a
 * TopicMiddleCell follows the tenth, and later feeds get a TopicMomentNewCell. Each load also
 * fetches the user's own feed and an example feed on background tasks and places them at the top,
 * own feed first. Like and comment events from EventBus update the matching feed's counts in
 * place.
 */
package com.talbevia.find.topic.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevia.find.common.api.TopicApi;
import com.talbevia.find.common.cell.TopicMiddleCell;
import com.talbevia.find.common.cell.TopicMomentCell;
import com.talbevia.find.common.cell.TopicMomentMyRankCell;
import com.talbevia.find.common.cell.TopicMomentNewCell;
import com.talbevia.find.common.event.LikeEvent;
import com.talbevia.find.common.player.ScrollHelper;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.TopicFeed;

import com.talbevia.framework.cement.BaseCell;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicRankFragment extends BaseTopicFragment {
    public long topicId;
    /**
     * Both top cells are cleared on refresh and rebuilt when their tasks succeed; composingModel
     * puts them back at the head of a refreshed list.
     */
    public TopicMomentMyRankCell myRankCell;
    public TopicMomentCell exampleCell;

    @Override
    public int getSpanCount() {
        return 2;
    }

    @Override
    public boolean isGridLayout() {
        return true;
    }

    @Override
    public boolean needDivider() {
        return false;
    }

    @Override
    public List<BaseCell<?>> composingModel(List<TopicFeed> data, boolean refresh) {
        List<BaseCell<?>> ret = new ArrayList<>(data.size());

        if (refresh) {
            if (myRankCell != null) ret.add(myRankCell);

            if (exampleCell != null) ret.add(exampleCell);
        }

        // the first ten feeds get large cells, followed by a divider cell
        int index = refresh ? 0 : datas.size();
        for (TopicFeed feed : data) {
            if (index < 10) {
                ret.add(new TopicMomentCell(getActivity(), feed, false, index++));
            } else {
                ret.add(new TopicMomentNewCell(getActivity(), feed, index++));
            }

            // index is checked after its increment, so the divider follows the feed numbered 9 and
            // appears only once, since index passes 10 on the next feed.
            if (index == 10) {
                ret.add(new TopicMiddleCell());
            }
        }

        // Called only after index has been taken from datas.size(), so that count is the one from
        // before this batch.
        super.composingModel(data, refresh);
        return ret;
    }

    @Override
    public List<BaseCell<?>> composingModel(List<TopicFeed> data) {
        return null;
    }

    @Override
    public List<TopicFeed> fetch(int pageNum, int pageSize, AtomicBoolean remain) {
        return TopicApi.getInstance().voteTopicFeeds(topicId, pageNum, pageSize, remain);
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicId = bundle.getLong("topicId");
        }
        ScrollHelper listener = new ScrollHelper(recyclerView);
        listener.start(getContext());
    }

    @Override
    public void loadData(boolean refresh) {
        // Clearing both cells on refresh lets the two tasks below rebuild them from fresh data.
        if (refresh) {
            myRankCell = null;
            exampleCell = null;
        }
        super.loadData(refresh);

        // Both tasks use hashCode() as their tag and may finish in either order.
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) {
                return TopicApi.getInstance().getOwnFeed();
            }

            @Override
            public void onTaskSuccess(Object o) {
                TopicFeed feed = (TopicFeed) o;
                super.onTaskSuccess(feed);
                if (feed != null) myRankCell = new TopicMomentMyRankCell(getActivity(), feed);

                // containsModel stops a second copy when composingModel or an earlier load has
                // already placed the cell; when the fetched feed is null, any previous cell is
                // kept.
                if (myRankCell != null) {
                    if (!adapter.containsModel(myRankCell))
                        adapter.insertModel(0, myRankCell);
                }
            }
        });

        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) {
                return TopicApi.getInstance().getExampleFeed();
            }

            @Override
            public void onTaskSuccess(Object o) {
                TopicFeed feed = (TopicFeed) o;
                super.onTaskSuccess(feed);
                if (feed != null) exampleCell = new TopicMomentCell(getActivity(), feed, true, -1);

                if (exampleCell != null) {
                    if (!adapter.containsModel(exampleCell))
                        adapter.insertModel(myRankCell == null ? 0 : 1, exampleCell);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikeEvent event) {
        // Skips events whose context is this fragment's own context.
        if (event.context == getContext()) return;

        try {
            for (BaseCell<?> cell : adapter.models) {
                TopicFeed feed = null;
                if (cell instanceof TopicMomentMyRankCell) {
                    feed = ((TopicMomentMyRankCell) cell).getMoment();
                } else if (cell instanceof TopicMomentCell) {
                    feed = ((TopicMomentCell) cell).getMoment();
                }

                // Only the first cell that holds the liked feed is updated, with the like state
                // and count copied from the event.
                if (feed != null && feed.getId() == event.likeable.getId()) {
                    if (event.likeable.getIsLike() == 1) {
                        feed.setIsLike(1);
                    } else {
                        feed.setIsLike(0);
                    }
                    feed.setLikeCount(event.likeable.getLikeCount());
                    adapter.notifyModelChanged(cell);
                    break;
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();

        // Scrolls to position 1 when the own-feed cell is present.
        if (recyclerView != null)
            recyclerView.smoothScrollToPosition(myRankCell != null ? 1 : 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Comment comment) {
        if (comment == null) return;

        try {
            for (BaseCell<?> cell : adapter.models) {
                TopicFeed feed = null;
                if (cell instanceof TopicMomentMyRankCell) {
                    feed = ((TopicMomentMyRankCell) cell).getMoment();
                } else if (cell instanceof TopicMomentCell) {
                    feed = ((TopicMomentCell) cell).getMoment();
                }

                // Raises the comment count of the first cell showing the commented feed by one and
                // redraws that cell.
                if (feed != null && feed.getId() == comment.getMomentId()) {
                    feed.setCommentCount(feed.getCommentCount() + 1);
                    adapter.notifyModelChanged(cell);
                    break;
                }
            }
        } catch (Exception ignore) {
        }
    }
}
