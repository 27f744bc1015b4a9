/*
 * Shows search results for one key in three tab fragments, and each fragment gets the key in its
 * arguments. The header highlights the current key. The text field lets the user search again: a
 * new key is broadcast as a SearchEvent so the search screen can add it to history, then it is
 * logged and shown in the header, and the tabs are rebuilt with fresh arguments. The result
 * summary text follows the fragment of the selected tab.
 */
package com.talbevia.find.qa.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.event.SearchEvent;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.qa.view.fragment.SearchFullResultFragment;
import com.talbevia.find.qa.view.fragment.SearchResultFragment;
import com.talbevia.find.qa.view.fragment.SearchUserResultFragment;
import com.talbevia.find.qa.view.fragment.SearchVideoResultFragment;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.base.presenter.BaseFragment2;
import app.tabs.TabInfo;
import app.tabs.TabSpec;
import app.core.AppInitializer;
import app.util.StringUtils;
import app.toast.Toaster;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SearchResultActivity extends BaseScrollTabGroupActivity {

    public String searchKey;
    public TextView searchResultView;
    public TextView searchKeyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so anything the base class calls during creation, such as
        // onLoadTabs, already sees the key.
        this.searchKey = this.getIntent().getStringExtra("searchKey");
        super.onCreate(savedInstanceState);
        this.setTitle("搜索结果");
        this.searchKeyView = this.findViewById(R.id.searchKey);
        // The prefix is five characters long, so the highlight spans only the key: for the key
        // "tea" it covers indexes 5 to 8.
        this.searchKeyView.setText(
                DensityUtils.highlight(StringUtils.newBuilder("当前搜索：").append(this.searchKey).toString(), 5, 5 + this.searchKey.length()));

        this.searchResultView = this.findViewById(R.id.searchResult);

        this.showSearchUI();
    }

    private void showSearchUI() {
        this.findViewById(R.id.searchCancel).setOnClickListener(v -> {
            DensityUtils.hideKeyboard(this);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        final EditText text = this.findViewById(R.id.editText);
        text.setHint(ViewUtils.getSearchhint());
        text.setText(this.searchKey);
        // Only the keyboard's search action is handled; returning false leaves other actions to
        // the default handling.
        text.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = text.getText().toString().trim();
                // An empty field falls back to the highLight value of the stored searchTerms JSON.
                // If that lookup fails, the key stays empty and reSearch shows a prompt instead.
                if (TextUtils.isEmpty(key)) {
                    try {
                        String json = (String) AppInitializer.getObject("searchTerms");
                        JSONObject jsonObject = new JSONObject(json);
                        key = jsonObject.getString("highLight");
                    } catch (Exception ignored) {
                    }
                }
                reSearch(key);
                return true;
            }
            return false;
        });
    }

    @Override
    public List<? extends TabSpec> onLoadTabs() {
        Bundle params = new Bundle();
        params.putString("searchKey", this.searchKey);
        return Arrays.asList(new TabInfo("视频", SearchVideoResultFragment.class, params, true),
                new TabInfo("图文", SearchFullResultFragment.class, params, true),
                new TabInfo("用户", SearchUserResultFragment.class, params, true));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_search_ressult;
    }

    public void onSearchResult(BaseFragment2 fragment) {
        if (this.getCurrentFragment() == fragment) {
            // Every tab fragment must be a SearchResultFragment for this cast to work. Results
            // reported by a fragment that is not the selected tab are ignored.
            this.searchResultView.setText(((SearchResultFragment) fragment).getSearchResult());
        }
    }

    @Override
    public void onTabChanged(int position, BaseFragment2 fragment) {
        this.searchResultView.setText(((SearchResultFragment) fragment).getSearchResult());
    }

    private void reSearch(String text) {

        if (TextUtils.isEmpty(text)) {
            Toaster.showWhenForeground("请输入搜索内容~");
        } else {
            // Picked up by QuestionSearchActivity.onMessageEvent, which adds the key to its
            // history.
            EventBus.getDefault().post(new SearchEvent(text));
            DensityUtils.hideKeyboard(this);
            ShenceEvent.logSearch(text, false, false);

            this.searchKey = text;
            this.searchKeyView.setText(
                    DensityUtils.highlight(StringUtils.newBuilder("当前搜索：").append(this.searchKey).toString(), 5, 5 + this.searchKey.length()));
            Bundle params = new Bundle();
            params.putString("searchKey", this.searchKey);
            // The tabs are rebuilt with new arguments in the same shape as onLoadTabs, so each
            // fragment starts over with the new key.
            this.setTabs(Arrays.asList(new TabInfo("视频", SearchVideoResultFragment.class, params, true),
                    new TabInfo("图文", SearchFullResultFragment.class, params, true),
                    new TabInfo("用户", SearchUserResultFragment.class, params, true)));
        }
    }

    @Override
    public int getOffscreenPageLimit() {
        return 2;
    }
}
