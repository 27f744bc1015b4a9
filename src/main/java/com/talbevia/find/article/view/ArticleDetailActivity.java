/*
 * Shows one article with its comments. initView reads the id from the "key_id" extra and wires the
 * comment input. initData creates an ArticlePresenter whose loadData fills the list, and
 * onLoadMore asks it for the next comments page. Subclasses change the head cell by overriding
 * getType.
 */
package com.talbevia.find.article.view;

import android.text.TextUtils;
import android.view.View;

import com.talbevia.find.R;
import com.talbevia.find.article.presenter.ArticlePresenter;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.widget.CommonInputLayout;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.domain.Article;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.toast.Toaster;

public class ArticleDetailActivity extends BaseListActivity {
    public ArticlePresenter presenter;
    public String articleId;
    public CommonInputLayout inputLayout;

    @Override
    public int getLayout() {
        return R.layout.activity_article_detail;
    }

    /**
     * Passed to ArticlePresenter as its type. 0 gives an ArticleHeadCell; StoryDetailActivity
     * returns 1 for a story head.
     */
    public int getType() {
        return 0;
    }

    @Override
    public void initData() {
        presenter = new ArticlePresenter(this, adapter, getType());
        // Relies on articleId having been set by initView before this runs.
        presenter.loadData(articleId);
    }

    @Override
    public void initView() {
        Article article = (Article) DataCache.get("article" + articleId);
        inputLayout = findViewById(R.id.inputLayout);
        articleId = getIntent().getStringExtra("key_id");
        // A missing or empty id shows a toast and finishes the activity.
        if (TextUtils.isEmpty(articleId)) {
            Toaster.show("参数不合法");
            finish();
        }
        // The lambda reads presenter only when the user sends, so presenter has to exist by then,
        // not at this point.
        inputLayout.setSendTextListener(content -> presenter.goComment(articleId, content));
        setTitle("文章详情");
        super.initView();
        // Tapping the field reveals inputLayout and also reports the click to the analytics
        // helper.
        findViewById(R.id.et_input).setOnClickListener(v -> {
            showCommentInput();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onLoadMore() {
        presenter.loadComments(articleId);
    }

    public void showCommentInput() {
        inputLayout.setVisibility(View.VISIBLE);
    }

    private void initEvent() {

    }

    @Override
    public boolean needDivider() {
        return false;
    }
}
