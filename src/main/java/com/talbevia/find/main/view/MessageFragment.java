/*
 * Feeds the user's messages into the paged list of BaseListTabOptionFragment. fetch pulls one page
 * from UserApi, and composingModel turns that page into cells in the same order.
 */
package com.talbevia.find.main.view;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.MessageCell;
import com.talbevia.framework.domain.Message;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * "消息" tab of MyMessageActivity: the user's messages from UserApi.getMessageList, one
 * MessageCell each.
 */
public class MessageFragment extends BaseListTabOptionFragment<Message> {

    @Override
    public List<BaseCell<?>> composingModel(List<Message> list) {
        // Sized to the page, since each message gives exactly one cell.
        List<BaseCell<?>> cells = new ArrayList<>(list.size());
        for (Message message : list) {
            cells.add(new MessageCell(getContext(), message));
        }
        return cells;
    }

    @Override
    public List<Message> fetch(int pageNum, int pageSize, AtomicBoolean remain) {
        // pageNum and pageSize pass through unchanged; UserApi gets remain to record whether more
        // pages exist.
        return UserApi.getInstance().getMessageList(pageNum, pageSize, remain);
    }
}
