/*
 * Drives the search entry screen: a list holding a search bar, a hot-keyword tag cell and a
 * history tag cell, followed by banners and hot subjects loaded in the background. A search, typed
 * or picked from a tag, hides the keyboard, logs where it came from, and asks the server whether
 * the key is a command keyword. If that keyword is enabled the app jumps straight to its target;
 * otherwise it opens SearchResultActivity. Each searched key goes into a history list that is
 * trimmed to MAX_SEARCH_COUNT as keys arrive, kept newest first and written to a history.key file.
 * Searches made on the result screen reach this list through a SearchEvent.
 */
package com.talbevia.find.qa.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.common.cell.SearchBannerCell;
import com.talbevia.find.common.cell.SearchBarCell;
import com.talbevia.find.common.cell.SearchTitleCell;
import com.talbevia.find.common.cell.SubjectListCell;
import com.talbevia.find.common.domain.KeyWord;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.find.common.event.SearchEvent;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.domain.Subject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import app.core.AppInitializer;
import app.core.StoragePaths;
import app.util2.FileUtil;
import app.util2.StringUtil;
import background.worker.BackgroundRunner;
import background.worker.TaskRunner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class QuestionSearchActivity extends BaseListActivity implements SearchBarCell.OnSearchFireListener, SearchTitleCell.TagClickListener {
    public SearchBarCell searchBar;
    public SearchTitleCell historySearchBar;
    public SearchBannerCell searchBannerCell;
    /**
     * Hot-subject cells collected by loadHostSubject, then appended to the adapter in a single
     * call.
     */
    public List<BaseCell<?>> subjectModels = new ArrayList<>();
    /**
     * Search history, newest first. Once the list holds MAX_SEARCH_COUNT keys, saveHistoryKeys
     * drops the oldest entry before adding a new one.
     */
    public List<String> searchHistoryKeys = new ArrayList<>(MAX_SEARCH_COUNT);
    public static final int MAX_SEARCH_COUNT = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so SearchEvent posts reach onMessageEvent; onDestroy unregisters to
        // balance it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        this.searchBar = new SearchBarCell(this);
        SearchTitleCell hotSearchBar = new SearchTitleCell("热门搜索", null, false, true, this);
        // Receives searchHistoryKeys; every later change to that list is followed by
        // adapter.refreshCell on this cell.
        historySearchBar = new SearchTitleCell("历史搜索", searchHistoryKeys, true, true, this);
        // Clearing empties the list. saveHistoryKeys(null) then adds nothing, but it still
        // refreshes the cell and overwrites the file with the empty joined string.
        historySearchBar.setOnRightClickListener(v -> {
            searchHistoryKeys.clear();
            this.saveHistoryKeys(null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Hot keywords arrive as one comma-separated string from the app-wide stored objects; if
        // the split returns null, the hot cell gets no tags.
        String keywords = (String) AppInitializer.getObject("hot_search_keywords");
        String[] datas = StringUtil.split(keywords, ",");

        if (datas != null) {
            hotSearchBar.setTags(Arrays.asList(datas));
        }

        // The three fixed cells go in the order search bar, hot keywords, history, so they sit at
        // positions 0, 1 and 2.
        this.adapter.addCell(this.searchBar);
        // Append the hot search cell at the end and notify its position
        int size = this.adapter.cells.size();
        this.adapter.cells.add(hotSearchBar);
        this.adapter.notifyCellInserted(size);
        this.adapter.addCell(this.historySearchBar);

        // The three loads run as separate background tasks, so banners, history and subjects may
        // arrive in any order.
        loadHostSubject();
        loadHistoryKeys();
        loadBanners();
    }

    @Override
    public void initView() {
        super.initView();
        this.setTitle("搜索");
    }

    @Override
    public boolean needDivider() {
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_search;
    }

    /**
     * Receives keys searched on SearchResultActivity and records them on the main thread, where
     * the adapter may be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchEvent event) {
        this.saveHistoryKeys(event.searchKey);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSearch(String searchKey, String title) {
        DensityUtils.hideKeyboard(this);
        // Stored in a field because the loadSearchData callbacks read it when they run.
        this.searchKey = searchKey;
        // Both log flags come from the title; onTagClick always supplies one of the two titles
        // compared here.
        ShenceEvent.logSearch(searchKey, TextUtils.equals("历史搜索", title), TextUtils.equals("搜索热词", title));
        loadSearchData();
    }

    private void loadBanners() {

        TaskRunner.execute(2, this.getTaskTag(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) {
                return SystemApi.getInstance().getBanner(34, -1, -1);
            }

            @Override
            public void onTaskSuccess(Object result) {
                List<MainRecommend> banners = (List<MainRecommend>) result;

                if (banners.size() > 0) {
                    for (MainRecommend recommend : banners) {
                        if (recommend.banners != null && recommend.banners.size() > 0) {
                            searchBannerCell = new SearchBannerCell(QuestionSearchActivity.this, recommend);
                            // Each recommendation with banners gets its own cell at position 3,
                            // right after the three fixed cells. With recommendations A then B, B
                            // is inserted at 3 and pushes A to 4.
                            adapter.insertCell(3, searchBannerCell);
                        }
                    }
                }
            }
        });
    }

    private void loadHistoryKeys() {

        TaskRunner.execute(2, this.getTaskTag(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) throws IOException {

                String history = FileUtil.readString(new File(StoragePaths.getConfigDir(), "history.key"));
                // Empty file content yields an empty list; otherwise the stored string is split on
                // commas, so "b,a" gives [b, a], newest first as saveHistoryKeys wrote it.
                return TextUtils.isEmpty(history) ? new ArrayList<>(1) : Arrays.asList(history.split(","));
            }

            @Override
            public void onTaskSuccess(Object result) {
                List<String> history = (List<String>) result;
                // Contents are replaced in place rather than by reassigning the field, so the list
                // object given to the history cell stays the same.
                searchHistoryKeys.clear();
                searchHistoryKeys.addAll(history);
                adapter.refreshCell(historySearchBar);
            }
        });
    }

    private void saveHistoryKeys(String searchKey) {

        // Empty keys and keys already in the list leave it unchanged; a repeated key is not moved
        // to the front.
        if (!TextUtils.isEmpty(searchKey) && !this.searchHistoryKeys.contains(searchKey)) {

            // Keeps the size at MAX_SEARCH_COUNT at most. With 10 keys stored, the last (oldest)
            // one is removed before the new key goes to index 0, which leaves 10.
            if (this.searchHistoryKeys.size() >= MAX_SEARCH_COUNT) {
                this.searchHistoryKeys.remove(this.searchHistoryKeys.size() - 1);
            }

            this.searchHistoryKeys.add(0, searchKey);
        }
        // The refresh and the write run even when nothing was added; this is how the clear handler
        // persists an empty list.
        this.adapter.refreshCell(this.historySearchBar);

        // Persist the history list off the main thread
        final String joinedKeys = StringUtil.joinCollection(searchHistoryKeys, ",");
        BackgroundRunner.execute(2, () -> {
            try {
                FileUtil.writeString(new File(StoragePaths.getConfigDir(), "history.key"), joinedKeys);
            } catch (IOException ignored) {
            }
        });
    }

    private void loadHostSubject() {

        TaskRunner.execute(2, this.getTaskTag(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) {
                return QuestionApi.getInstance().getHotSubjects();
            }

            @Override
            public void onTaskSuccess(Object result) {
                List<Subject> subjects = (List<Subject>) result;

                // The section title is added only when at least one subject came back. The subject
                // cells go after all existing cells, including banners if those arrived first.
                if (subjects.size() > 0) {
                    subjectModels.add(new SearchTitleCell("热门专题"));
                }

                for (Subject ch : subjects) {
                    subjectModels.add(new SubjectListCell(QuestionSearchActivity.this, ch));
                }
                adapter.addCells(subjectModels);
            }
        });
    }

    @Override
    public void onLoadMore() {
    }

    public String searchKey;

    private void loadSearchData() {

        TaskRunner.execute(2, this.getTaskTag(), new TaskRunner.TaskCallback() {

            public boolean jumped;

            @Override
            public Object executeTask(Object[] params) {
                // Any failure of the keyword lookup becomes null, which sends the search to the
                // result screen instead of reporting an error.
                KeyWord keyWord = null;
                try {
                    keyWord = QuestionApi.getInstance().searchKeyWord(searchKey);
                } catch (Exception e) {
                }
                return keyWord;
            }

            @Override
            public void onTaskSuccess(Object result) {
                KeyWord keyWord = (KeyWord) result;
                // The key is recorded in history before either route is taken.
                saveHistoryKeys(searchKey);

                // A keyword whose enabled value is 1 replaces the result screen: its clickType and
                // params go to GotoExecutor, and the result is logged with jumped set to true.
                if (keyWord != null && keyWord.enabled == 1) {
                    jumped = true;
                    GotoExecutor.execute(QuestionSearchActivity.this, keyWord.clickType, keyWord.params, "口令");
                    ShenceEvent.logSearchResult(searchKey, "0", jumped);
                } else {
                    goSearchResult(searchKey);
                }
            }
        });
    }

    private void goSearchResult(String searchKey) {

        Intent intent = new Intent(this, SearchResultActivity.class);
        // SearchResultActivity reads the key from this same extra name.
        intent.putExtra("searchKey", searchKey);
        startActivity(intent);
    }

    @Override
    public void onTagClick(String searchKey, String title) {
        // The tapped tag is shown in the search bar first. The title is then narrowed to one of
        // the two values onSearch compares when logging.
        this.searchBar.setSearchText(searchKey);
        this.adapter.refreshCell(this.searchBar);

        if (TextUtils.equals("历史搜索", title)) {
            this.onSearch(searchKey, "历史搜索");
        } else {
            this.onSearch(searchKey, "搜索热词");
        }
    }
}
