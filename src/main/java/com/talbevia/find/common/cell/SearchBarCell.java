/*
 * Drives a search input row: a length limit, a clear button, a hint, the initial text, and the
 * keyboard search action that hands the query to an OnSearchFireListener. searchText is a one-shot
 * value: setSearchText stores it, and the next bindData writes it into the box and sets the field
 * to null, so later binds start empty. The text watchers are kept on the holder so each bind can
 * remove the ones added by the previous bind before adding fresh ones.
 */
package com.talbevia.find.common.cell;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.talbevia.find.R;
import com.talbevia.find.common.utils.TooLongValidator;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.AppInitializer;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

import org.json.JSONObject;

public class SearchBarCell extends BaseCell<SearchBarCell.ViewHolder> {

    /**
     * Receives the query together with the button name "自然搜索". It must be non-null by the time a
     * search fires.
     */
    public OnSearchFireListener listener;

    public String searchText = "";

    public interface OnSearchFireListener {
        void onSearch(String text, String btnname);
    }

    public SearchBarCell(OnSearchFireListener listener) {
        this.listener = listener;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    public void setSearchText(String text) {
        searchText = text;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);

        // An EditText keeps its text watchers when a holder is reused. Removing the two from the
        // last bind stops copies stacking up, and a fresh TooLongValidator built with 30 is added
        // each time.
        if (holder.lengthWatcher != null) {
            holder.editText.removeTextChangedListener(holder.lengthWatcher);
        }
        if (holder.clearWatcher != null) {
            holder.editText.removeTextChangedListener(holder.clearWatcher);
        }
        TooLongValidator watcher = new TooLongValidator(30, null);
        holder.lengthWatcher = watcher;
        holder.editText.addTextChangedListener(watcher);
        // Gaining focus logs the event "ActSearch" through ShenceEvent.
        holder.editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                ShenceEvent.log("ActSearch");
            }
        });

        holder.editText.setHint(ViewUtils.getSearchhint());

        if (!TextUtils.isEmpty(searchText)) {
            holder.editText.setText(searchText);
            // TextUtils.isEmpty treats null as empty, so after this the next bind takes the else
            // branch and clears the box.
            searchText = null;
        } else {
            holder.editText.setText("");
        }

        // The clear watcher is added only after setText, so the initial text does not trigger it.
        // The clear button's state for that text is instead set directly below.
        holder.clearWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(holder.editText.getText().toString())) {
                    holder.clear.setVisibility(View.GONE);
                } else {
                    holder.clear.setVisibility(View.VISIBLE);
                }
            }
        };
        holder.editText.addTextChangedListener(holder.clearWatcher);
        if (TextUtils.isEmpty(holder.editText.getText().toString())) {
            holder.clear.setVisibility(View.GONE);
        } else {
            holder.clear.setVisibility(View.VISIBLE);
        }


        holder.clear.setOnClickListener(v -> {
            holder.editText.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Only IME_ACTION_SEARCH is handled and returns true. Other actions return false, leaving
        // them to the default handling.
        holder.editText.setOnEditorActionListener((v, actionId, event) -> {
            boolean isSearch = actionId == EditorInfo.IME_ACTION_SEARCH;
            if (isSearch) {
                String val = holder.editText.getText().toString().trim();

                if (TextUtils.isEmpty(val)) {// 输入为空时取 searchTerms 中的 highLight
                    // If the object is missing, is not a string, is not valid JSON or lacks the
                    // key, the exception is swallowed and val stays the empty string passed on to
                    // the listener.
                    try {
                        String data = (String) AppInitializer.getObject("searchTerms");
                        JSONObject jsonObject = new JSONObject(data);
                        val = jsonObject.getString("highLight");
                    } catch (Exception e) {
                    }
                }
                listener.onSearch(val, "自然搜索");
                return true;
            }

            return false;
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_search;
    }

    public static class ViewHolder extends BaseViewHolder {
        public EditText editText;
        public View clear;
        /**
         * These are private, but the enclosing cell can still read and replace them because
         * ViewHolder is nested in it.
         */
        private TextWatcher lengthWatcher;
        private TextWatcher clearWatcher;

        public ViewHolder(View rootView) {
            super(rootView);
            editText = (EditText) rootView.findViewById(R.id.editText);
            clear = rootView.findViewById(R.id.clear);
        }
    }
}
