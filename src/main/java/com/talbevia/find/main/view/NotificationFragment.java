/*
 * Feeds the user's notifications into the paged list of BaseListTabOptionFragment. fetch pulls one
 * page from UserApi, and composingModel turns that page into cells in the same order.
 */
package com.talbevia.find.main.view;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.NotificationCell;
import com.talbevia.framework.domain.SNotification;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * "通知" tab of MyMessageActivity: the user's notifications from UserApi.getNotifyList, one
 * NotificationCell each.
 */
public class NotificationFragment extends BaseListTabOptionFragment<SNotification> {

    @Override
    public List<BaseCell<?>> composingModel(List<SNotification> list) {
        // Sized to the page, since each notification gives exactly one cell.
        List<BaseCell<?>> cells = new ArrayList<>(list.size());
        for (SNotification notification : list) {
            cells.add(new NotificationCell(getContext(), notification));
        }
        return cells;
    }

    @Override
    public List<SNotification> fetch(int pageNum, int pageSize, AtomicBoolean remain) {
        // pageNum and pageSize pass through unchanged; UserApi gets remain to record whether more
        // pages exist.
        return UserApi.getInstance().getNotifyList(pageNum, pageSize, remain);
    }
}
