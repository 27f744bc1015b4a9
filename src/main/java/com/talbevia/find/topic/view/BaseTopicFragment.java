/*
 * Shared base for topic post list tabs. It keeps a plain list of the loaded feeds alongside the
 * adapter's cells and applies vote events posted on the EventBus. Registration is tied to the
 * view: it happens in onCreate, or again in onViewCreated, and is undone in onDestroyView, so a
 * fragment whose view is recreated keeps receiving events.
 */
package com.talbevia.find.topic.view;

import android.os.Bundle;
import android.view.View;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.cell.TopicMomentCell;
import com.talbevia.find.common.cell.TopicMomentMyRankCell;
import com.talbevia.find.common.cell.TopicMomentNewCell;
import com.talbevia.find.common.event.DingEvent;
import com.talbevia.framework.domain.TopicFeed;

import com.talbevia.framework.cement.BaseCell;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseTopicFragment extends BaseListTabOptionFragment<TopicFeed> {
    public List<TopicFeed> datas = new ArrayList<>();
    @Override
    public List<BaseCell<?>> composingModel(List<TopicFeed> dataReturned, boolean aHead){
        if(aHead){
            datas.clear();
        }
        datas.addAll(dataReturned);
        return super.composingModel(dataReturned,aHead);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so this only registers
        // again after onDestroyView has removed it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DingEvent event) {
        if(event==null){
            return;
        }
        // Events posted from this fragment's own context are skipped.
        if(event.context==getContext()){
            return;
        }
        try {
            // Finds the first cell of the three moment cell types whose feed id matches the event.
            // It marks that feed voted, adds one to its vote count, redraws only that cell and
            // stops. Any exception is swallowed.
            for (BaseCell c : adapter.cells) {
                TopicFeed topic = null;
                if (c instanceof TopicMomentMyRankCell) {
                    topic = ((TopicMomentMyRankCell) c).getMoment();
                } else if (c instanceof TopicMomentCell) {
                    topic = ((TopicMomentCell) c).getMoment();
                } else if (c instanceof TopicMomentNewCell) {
                    topic = ((TopicMomentNewCell) c).getMoment();
                }
                if (null == topic) {
                    continue;
                }
                if (topic.getId() == event.id) {
                    topic.setIsVote(100);
                    topic.setVoteCount(topic.getVoteCount() + 1);
                    adapter.update(c);
                    break;
                }
            }
        }catch (Exception e){}
    }
}
