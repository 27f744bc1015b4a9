/*
 * Tab screen whose tabs come from the server. onCreate reads the "index" extra, then initData
 * fetches article labels on a worker task and builds one VideoArticleFragment tab per label. It
 * selects the tab at index once the tabs exist. onLoadTabs supplies no tabs of its own.
 */
package com.talbevia.find.article.view;

import android.os.Bundle;

import com.talbevia.find.R;
import com.talbevia.find.common.api.ArticleApi;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;
import com.talbevia.framework.domain.ArticleLabel;

import app.tabs.TabInfo;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class ArticleTabActivity extends BaseScrollTabGroupActivity {
    /**
     * Read from the intent with a default of 0. It is applied in onTaskSuccess after replaceTabs,
     * so it indexes the fetched tabs.
     */
    public int index;

    @Override
    public int getLayout() {
        return R.layout.activity_common_tab;
    }

    @Override
    public int getOffscreenPageLimit() {
        return 1;
    }

    private void initData() {
        TaskRunner.execute(2, getTaskTag(), new TaskRunner.TaskCallback<Object, Object, List<ArticleLabel>>() {
            @Override
            public List<ArticleLabel> executeTask(Object... params) {
                return ArticleApi.getInstance().getArticleLabels();
            }

            @Override
            public void onTaskSuccess(List<ArticleLabel> labels) {
                // One tab per label; each page reads its label from the "data" argument.
                List<TabInfo> tabs = new ArrayList<>(labels.size());
                for (ArticleLabel label : labels) {
                    Bundle args = new Bundle();
                    args.putSerializable("data", label);
                    // The tab title is the label's name, and the page is a VideoArticleFragment
                    // built with the label bundle.
                    tabs.add(new TabInfo(label.getLabelName(), VideoArticleFragment.class, args, false));
                }
                replaceTabs(tabs);
                setCurrentTab(index);
            }
        });
    }

    @Override
    public List<? extends app.tabs.TabSpec> onLoadTabs() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getIntent().getIntExtra("index", 0);
        initData();
        setTitle("干货");
    }
}
