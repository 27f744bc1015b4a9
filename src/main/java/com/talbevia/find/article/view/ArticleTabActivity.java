package com.talbevia.find.article.view;

import android.os.Bundle;

import com.talbevia.find.R;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;

import d.a.b.a.b.k;
import background.worker.TaskRunner;

import java.util.List;

public class ArticleTabActivity extends BaseScrollTabGroupActivity {
    public int index;

    @Override
    public int getLayout() {
        return R.layout.activity_common_tab;
    }

    @Override
    public int getOffscreenPageLimit() {
        // Keeps one page on each side of the current one alive.
        return 1;
    }

    private void initData() {
        TaskRunner.execute(2, getTaskTag(), new k(this));
    }

    @Override
    public List<? extends app.tabs.TabSpec> onLoadTabs() {
        // No tabs are supplied here.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is absent; it is read before initData starts the load.
        index = getIntent().getIntExtra("index", 0);
        initData();
        setTitle("干货");
    }
}
