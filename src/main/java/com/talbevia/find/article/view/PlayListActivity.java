/*
 * Full-screen vertical pager of video articles with a comments panel. onCreate fills the pager
 * from the list cached under "key_play_list", opens it at the "pos" extra and sets the panel list
 * to half the screen height. showComments opens the panel for one article. When that article
 * differs from currentId, it clears the panel and loads page 0, and onLoadMore fetches the
 * following pages for currentId. Comment callbacks compare their article with currentId, so pages
 * for an article the panel has left are dropped. goComment adds a posted comment at the top only
 * for the article shown.
 */
package com.talbevia.find.article.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.api.ArticleApi;
import com.talbevia.find.common.cell.ArticleCommentCell;
import com.talbevia.find.common.widget.VerticalViewPager;
import com.talbevia.framework.base.BaseFullScreenActivity;
import com.talbevia.framework.domain.Article;
import com.talbevia.framework.domain.ArticleComment;
import com.talbevia.framework.ui.LoadMoreRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.CellAdapter;
import app.util2.KeepScreenOn;
import app.core.UserSession;
import app.log.Logger;
import app.toast.Toaster;
import background.worker.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayListActivity extends BaseFullScreenActivity {
    public VideoViewPagerAdapter<VideoPlayItemFragment> mAdapter;
    /**
     * Filled by addAll from the cached list and stays empty when nothing was cached.
     */
    public List<Article> articles = new ArrayList<>();
    public CellAdapter adapter;
    public LoadMoreRecyclerView recyclerView;
    public final int pageSize = 20;
    /**
     * Counts pages already received for currentId. It is reset to 0 on refresh and advanced only
     * in a successful callback for the current article, so after two pages it is 2.
     */
    public int pageNum = 0;
    /**
     * Copied from each load's own hasMore only in a successful callback for the current article,
     * so a stale response leaves it unchanged.
     */
    public AtomicBoolean remain = new AtomicBoolean(false);
    /**
     * Holds the total-count text shown in commentCount. It is cleared when each load starts and
     * refilled from that load's countBuilder.
     */
    public StringBuilder totalCountBuilder = new StringBuilder();
    public View commentLayout;
    public TextView commentCount;
    /**
     * Mirrors the comments shown in the panel, with newly posted ones at index 0. It is cleared
     * whenever showComments switches article.
     */
    public List<ArticleComment> currentArticleComments = new ArrayList<>();
    public String currentId;
    private void initRecycleView() {
        commentLayout = findViewById(R.id.commentLayout);
        commentLayout.setOnClickListener(v -> {
            commentLayout.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        commentCount = findViewById(R.id.commentCount);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // The list takes half the screen height; for example, a 1920 px screen gives 960 px. The
        // cast requires the list's parent in the layout to be a LinearLayout.
        layoutParams.height = DensityUtils.getScreenHeight() / 2;
        recyclerView.setLayoutParams(layoutParams);
        adapter = new CellAdapter();
        recyclerView.setOnLoadMoreListener(this::onLoadMore);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadComments(boolean refresh, String articleId) {
        if (refresh) {
            pageNum = 0;
        }
        totalCountBuilder.setLength(0);
        // Each call has its own countBuilder and hasMore, which the API call fills. They reach the
        // shared fields only in the success path, after the article check.
        StringBuilder countBuilder = new StringBuilder();
        AtomicBoolean hasMore = new AtomicBoolean(false);
        TaskRunner.execute(2, getTaskTag(), new TaskRunner.TaskCallback<Object, Object, List<ArticleComment>>() {
            @Override
            public List<ArticleComment> executeTask(Object... params) throws Exception {
                // pageNum is read when the task runs, not when it is scheduled.
                return ArticleApi.getInstance().getArticleComments(articleId, pageNum, pageSize, hasMore, countBuilder);
            }

            @Override
            public void onTaskSuccess(List<ArticleComment> comments) {
                // A page that arrives after the panel moved on to another article is dropped.
                if (!TextUtils.equals(articleId, currentId)) {
                    return;
                }
                totalCountBuilder.setLength(0);
                totalCountBuilder.append(countBuilder);
                remain.set(hasMore.get());
                // Advanced only here, so a failed page is requested again with the same number on
                // the next load more.
                pageNum++;
                currentArticleComments.addAll(comments);
                commentCount.setText(totalCountBuilder.toString());
                adapter.setHasMore(remain.get());
                recyclerView.loadComplete();
                adapter.addAll(composingModel(comments));
            }

            @Override
            public void onTaskError(Exception e) {
                super.onTaskError(e);
                recyclerView.loadFailed();
            }
        });
    }

    private void onLoadMore() {
        loadComments(false, currentId);
    }

    public List<BaseCell<?>> composingModel(List<ArticleComment> response) {
        List<BaseCell<?>> models = new ArrayList<>(response.size());
        for (ArticleComment comment : response) {
            models.add(new ArticleCommentCell(this,
                    comment));
        }
        return models;
    }

    public void goComment(String articleId, String content) {
        TaskRunner.execute(2,
                hashCode(), new TaskRunner.TaskCallback<Object, Object, ArticleComment>() {
                    @Override
                    public ArticleComment executeTask(Object... params) throws Exception {
                        return ArticleApi.getInstance().addComment(articleId, content);
                    }

                    @Override
                    public void onTaskSuccess(ArticleComment comment) {
                        comment.fillContent(UserSession.user);
                        Toaster.showWhenForeground("评论成功");
                        // Shown at the top when the panel lists this article's comments.
                        if (TextUtils.equals(articleId, currentId)) {
                            currentArticleComments.add(0, comment);
                            adapter.insert(0, new ArticleCommentCell(PlayListActivity.this, comment));
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comments panel; only a further press leaves the screen.
        if (commentLayout.getVisibility() == View.VISIBLE) {
            commentLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure to keep the screen on is logged, and the player still opens.
            KeepScreenOn.getInstance().keepScreenOn(this);
        } catch (Exception e) {
            Logger.error("VideoRecordAndEditActivity", e);
        }
        setContentView(R.layout.activity_player_list);
        findViewById(R.id.back).setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Defaults to 0 and is applied after setAdapter, so the index refers to the loaded pages.
        int pos = getIntent().getIntExtra("pos", 0);
        VerticalViewPager viewPager = findViewById(R.id.vp_video_play);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The comment panel belongs to the page that opened it.
                if (commentLayout != null) {
                    commentLayout.setVisibility(View.GONE);
                }
            }
        });
        // The cache is read as a List<Article> under this key; when it holds nothing, the pager
        // starts empty.
        List<Article> dataArticles = (List<Article>) DataCache.get("key_play_list");
        if (dataArticles != null) {
            articles.addAll(dataArticles);
        }
        mAdapter = new VideoViewPagerAdapter<>(getSupportFragmentManager(), articles);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(pos);
        // Runs last, so commentLayout stays null until here, which is why onPageSelected checks
        // it.
        initRecycleView();
    }

    public void showComments(String articleId) {
        commentLayout.setVisibility(View.VISIBLE);
        // Reopening for the same article only shows the panel, keeping its comments and paging
        // state.
        if (TextUtils.equals(articleId, currentId)) {
            return;
        }
        // currentId changes before the load starts, so this request's callback passes the article
        // check and callbacks for earlier articles fail it.
        currentId = articleId;
        // The models are cleared directly and notifyDataSetChanged redraws the list empty before
        // the first page arrives.
        adapter.models.clear();
        adapter.notifyDataSetChanged();
        currentArticleComments.clear();
        loadComments(true, articleId);
    }
}
