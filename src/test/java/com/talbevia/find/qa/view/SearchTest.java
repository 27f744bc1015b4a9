/*
 * Robolectric tests drive QuestionSearchActivity and SearchResultActivity: the search page's list
 * of hot words, history and hot subjects; typed searches that open tabbed results; and command
 * words that open a screen instead. search() types into the edit box bound from position 0 of the
 * page's list and fires the keyboard's search action, which sends both searches and command words.
 * resultTexts() selects a tab, waits for its first page, and appends the result-count line to that
 * page's texts.
 */
package com.talbevia.find.qa.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevia.find.AppHost;
import com.talbevia.find.R;
import com.talbevia.find.column.view.ColumnListActivity;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.qa.view.fragment.SearchResultFragment;
import com.talbevia.framework.cement.CellAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** the search page (hot words, history, hot subjects, command words) and its results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /**
     * Each position is bound in turn, so rows off screen are read too.
     */
    private static List<String> texts(CellAdapter adapter, RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            texts.addAll(AppHost.visibleTexts(AppHost.bindCell(adapter, list, i)));
        }
        return texts;
    }

    /** Types the words into the search bar and presses the keyboard's search key. */
    private static void search(QuestionSearchActivity page, String words) {
        // The search bar is the cell at position 0, bound here to reach its edit box.
        EditText box = AppHost.bindCell(page.adapter, page.recyclerView, 0).findViewById(R.id.editText);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> resultTexts(SearchResultActivity results, int tab) {
        AppHost.selectTab(results.tabLayout, results.viewPager, tab);
        SearchResultFragment<?> page = (SearchResultFragment<?>) AppHost.waitFor("tab " + tab,
                () -> results.viewPager.getCurrentItem() == tab ? results.getCurrentFragment() : null);
        // pageNum past 0 means the tab's first page of results has been applied.
        AppHost.waitFor("its results", () -> page.pageNum > 0);
        List<String> texts = texts(page.adapter, page.recyclerView);
        // The count line is appended last, so callers can find it among the row texts.
        texts.add(results.searchResultView.getText().toString());
        return texts;
    }

    @Test
    public void wordsFindQuestionsMomentsAndUsersAndGoToTheHistory() throws Exception {
        // The system config is fetched before the page launches; its hot words are checked right
        // after.
        SystemApi.getInstance().obtainSystemConfig();
        QuestionSearchActivity page = AppHost.launch(new Intent(AppHost.app(), QuestionSearchActivity.class));
        AppHost.waitFor("the hot subjects", () -> page.subjectModels.size() > 0);
        List<String> home = texts(page.adapter, page.recyclerView);
        assertTrue(home.containsAll(List.of("热门搜索", "装修", "红烧肉", "历史搜索", "热门专题", "老房改造全攻略")));

        search(page, "装修");
        SearchResultActivity results = AppHost.follow(page);
        assertEquals("装修", results.searchKey);
        // Tab 1 lists the questions; tab 2, read below, lists the users.
        List<String> all = resultTexts(results, 1);
        assertTrue(all.contains("相关搜索结果2个"));
        assertTrue(all.stream().anyMatch(t -> t.contains("小户型装修，卫生间怎么做干湿分离？")));
        assertTrue(resultTexts(results, 2).contains("老王装修"));

        // new words in the result page's box: its tabs show them, the search page keeps both
        EditText box = results.findViewById(R.id.editText);
        box.setText("川西");
        // A search from the results page refreshes its own tabs, and it is also recorded in the
        // search page's history.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(resultTexts(results, 1).stream().anyMatch(t -> t.contains("川西自驾十月份会下雪吗？")));
        // The history is newest first and holds each term once.
        assertEquals(List.of("川西", "装修"), page.searchHistoryKeys);
    }

    @Test
    public void aCommandWordOpensItsTargetAndADisabledOneSearches() {
        QuestionSearchActivity page = AppHost.launch(new Intent(AppHost.app(), QuestionSearchActivity.class));
        search(page, "专栏");
        // An enabled command word starts its target screen instead of the results.
        Intent target = AppHost.waitFor("the command's screen", AppHost::nextStarted);
        assertEquals(ColumnListActivity.class.getName(), target.getComponent().getClassName());

        search(page, "旧口令");
        Intent results = AppHost.waitFor("the results", AppHost::nextStarted);
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        // A disabled command word is searched as ordinary text, passed under the searchKey extra.
        assertEquals("旧口令", results.getStringExtra("searchKey"));
    }
}
