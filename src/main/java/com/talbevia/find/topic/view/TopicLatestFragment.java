/*
 * Lists a topic's latest feeds in a two-column grid, and each feed becomes a TopicMomentNewCell
 * numbered by its position. Pages come from latestTopicFeeds for the topicId read from the
 * fragment arguments. A TopicFeed posted on EventBus is put first, and the whole grid is rebuilt.
 */
package com.talbevia.find.topic.view;

import android.os.Bundle;
import android.view.View;

import com.talbevia.find.common.api.TopicApi;
import com.talbevia.find.common.cell.TopicMomentNewCell;
import com.talbevia.find.common.player.ScrollHelper;
import com.talbevia.framework.domain.TopicFeed;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicLatestFragment extends BaseTopicFragment {
    public int topicId;

    @Override
    public int getSpanCount() {
        return 2;
    }

    @Override
    public boolean isGridLayout() {
        return true;
    }

    @Override
    public List<BaseCell<?>> composingModel(List<TopicFeed> data, boolean refresh) {
        super.composingModel(data, refresh);

        List<BaseCell<?>> ret = new ArrayList<>(data.size());

        // Numbering restarts at 0 for each batch passed in, so a later page also starts from 0.
        int index = 0;
        for (TopicFeed feed : data) {
            ret.add(new TopicMomentNewCell(getActivity(), feed, index++));
        }
        return ret;
    }

    @Override
    public List<BaseCell<?>> composingModel(List<TopicFeed> data) {
        return null;
    }

    @Override
    public List<TopicFeed> fetch(int pageNum, int pageSize, AtomicBoolean remain) {
        return TopicApi.getInstance().latestTopicFeeds(topicId, pageNum, pageSize, remain);
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument is stored as a long and narrowed to int here; topicId stays 0 when
            // there are no arguments.
            topicId = (int) bundle.getLong("topicId");
        }
        ScrollHelper listener = new ScrollHelper(recyclerView);
        listener.start(getContext());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopicFeed feed) {
        // The new feed goes first and every cell is rebuilt, so the numbers shift: with two feeds
        // already held, those become 1 and 2 and the new one is 0.
        datas.add(0, feed);

        int index = 0;
        List<BaseCell<?>> list = new ArrayList<>(datas.size());
        for (TopicFeed feed1 : datas) {
            list.add(new TopicMomentNewCell(getActivity(), feed1, index++));
        }
        adapter.updateModels(list);
    }
}
