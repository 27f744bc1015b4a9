/*
 * Shows the rules for earning flowers: onCreate binds the FlowerRuleLayout, then refreshFlowerRule
 * fetches the rules from SystemApi in a TaskRunner task and hands the list to the layout. A
 * toolbar item opens MyFlowerRecordActivity with the record history.
 */
package com.talbevia.find.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.talbevia.find.R;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.common.widget.FlowerRuleLayout;
import com.talbevia.framework.base.BaseToolbarActivity;

import background.worker.TaskRunner;

import java.util.List;

/**
 * 我的红花功能
 */
public class FlowerGotoActivity extends BaseToolbarActivity {
    public FlowerRuleLayout flowerLayout;

    /**
     * Called only after flowerLayout is bound, since the success callback writes the fetched list
     * straight into it.
     */
    private void refreshFlowerRule() {
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) {
                return SystemApi.getInstance().getFlowerRules();
            }

            @Override
            public void onTaskSuccess(Object result) {
                List flowerRules = (List) result;
                flowerLayout.setFlowerRules(flowerRules);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flower_goto);
        flowerLayout = (FlowerRuleLayout) findViewById(R.id.flowerLayout);
        setTitle("我的红花");
        refreshFlowerRule();
        addRightMenu("红花记录", -1, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(FlowerGotoActivity.this, MyFlowerRecordActivity.class));
                return false;
            }
        });
    }
}
