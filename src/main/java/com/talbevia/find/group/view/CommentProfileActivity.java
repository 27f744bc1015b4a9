/*
 * Shows one comment with its replies: start caches the Comment under "comment" plus its id and
 * puts the id in the intent, and initData reads it back to place a head cell at position 0 and one
 * item cell per sub-comment below it. Replies posted while the page is open arrive over EventBus
 * and go in right under the head. Pause, resume and the back key are forwarded to the shared
 * GlobalPlayer.
 */
package com.talbevia.find.group.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talbevia.find.R;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.cell.CommentHeadCell;
import com.talbevia.find.common.cell.CommentItemCell;
import com.talbevia.find.common.player.ScrollHelper;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.domain.Comment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentProfileActivity extends BaseListActivity {

    /**
     * Taken from the "key_id" extra, -1 when absent; it builds the cache key read in initData and
     * filters incoming events.
     */
    public volatile long momentId;

    public static void start(Context context, Comment comment) {
        DataCache.put("comment" + comment.getId(), comment);
        Intent intent = new Intent(context, CommentProfileActivity.class);
        intent.putExtra("key_id", comment.getId());
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, since
        // there is no caller task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_recycleview_only;
    }

    @Override
    public void initData() {
        // When nothing is cached under this key, no head and no replies are added, and the list
        // stays empty.
        Comment comment = (Comment) DataCache.get("comment" + momentId);
        if (comment != null) {
            CommentHeadCell headCell = new CommentHeadCell(getThis(), comment);
            adapter.insertModel(0, headCell);
        }

        List<Comment> subComments = comment != null ? comment.getSubMoments() : null;
        if (subComments != null) {
            List cells = new ArrayList(subComments.size());
            for (Comment subComment : subComments) {
                // The same value 6 is passed for replies that arrive by event, so both kinds of
                // cell are built alike.
                cells.add(new CommentItemCell(getThis(), subComment, 6));
            }
            adapter.addAll((Collection) cells);
        }
    }

    @Override
    public boolean needDivider() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the id is already set when the base class does its own
        // setup.
        momentId = getIntent().getLongExtra("key_id", -1L);
        super.onCreate(savedInstanceState);
        // Placed after super.onCreate, once the base class has prepared recyclerView.
        new ScrollHelper(recyclerView).start(this);
        setTitle("回复详情");
        // Matched by unregister in onDestroy; without that, the bus would keep delivering to a
        // finished page.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Delivered on the main thread, so the list can be changed directly. Only replies to the
     * comment this page shows (momentId holds its id) are taken, and they go in at position 1,
     * just below the head slot 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Comment comment) {
        if (comment == null) {
            return;
        }
        if (comment.getCommentId() != momentId) {
            return;
        }
        adapter.insertModel(1, new CommentItemCell(this, comment, 6));
    }


    @Override
    public void onPause() {
        super.onPause();
        GlobalPlayer.getInstance().onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalPlayer.getInstance().onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the player first only while it plays for this page; if the player consumes
        // it the page stays open, otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && GlobalPlayer.getInstance()
                .isPlaying(this)) {
            if (GlobalPlayer.getInstance().onKeyDown(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
