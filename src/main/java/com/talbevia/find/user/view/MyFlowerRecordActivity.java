/*
 * Paged list of the user's flower records: fetch forwards the paging arguments to
 * UserApi.getFlowerRecords, composingModel wraps each record in a FlowerRecordCell built with this
 * activity as context, and needDivider answers false to the base class.
 */
package com.talbevia.find.user.view;

import com.talbevia.find.common.BaseRecycleActivity;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.FlowerRecordCell;
import com.talbevia.framework.domain.FlowerRecord;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 我的红花记录
 */
public final class MyFlowerRecordActivity extends BaseRecycleActivity<FlowerRecord> {
    @Override
    public List<FlowerRecord> fetch(int itemCount, int pageSize, AtomicBoolean remain) {
        List<FlowerRecord> flowerRecords = UserApi.getInstance().getFlowerRecords(itemCount, pageSize, remain);
        return flowerRecords;
    }

    @Override
    public List<BaseCell<?>> composingModel(List<? extends FlowerRecord> items) {
        List<BaseCell<?>> cells = new ArrayList<>();
        for (FlowerRecord item : items) {
            cells.add(new FlowerRecordCell(this, item));
        }
        return cells;
    }

    @Override
    public String getPageTitle() {
        return "红花记录";
    }

    @Override
    public boolean needDivider() {
        return false;
    }
}
