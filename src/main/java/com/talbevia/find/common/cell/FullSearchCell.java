/*
 * Shows one full-search hit as a row: a type tag followed by the hit's HTML content, and its
 * creation time. bindData builds the text and attaches a click handler. The handler logs the click
 * with the search key, the result count and the row's 1-based position, then opens the matching
 * detail screen by type.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.group.view.ExperienceProfileActivity;
import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.find.qa.view.QuestionProfileActivity;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.FullSearchBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class FullSearchCell extends BaseCell<FullSearchCell.ViewHolder>{

    public Context context;
    public FullSearchBean fullSearchBean;
    /**
     * Search key and result count, passed unchanged to the click log.
     */
    public String searchKey, searchCount;

    public FullSearchCell(Context context, String searchKey, String searchCount, FullSearchBean fullSearchBean) {
        this.searchKey = searchKey;
        this.searchCount = searchCount;
        this.context = context;
        this.fullSearchBean = fullSearchBean;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        StringBuilder content = new StringBuilder();
        // Type 6 is tagged and opened as a moment, 10 as an experience, and 1 or 2 as a question.
        // Other types get no tag and open nothing, though the click is still logged.
        if (fullSearchBean.type == 6) {
            content.append("#动态#  ");
        } else if (fullSearchBean.type == 10) {
            content.append("#经验#  ");
        } else if (fullSearchBean.type == 1 || fullSearchBean.type == 2) {
            content.append("#问答#  ");
        }
        content.append(fullSearchBean.content);
        // The tag and the content are parsed together as HTML, so markup in the content is
        // rendered.
        Spanned result = Html.fromHtml(content.toString());
        // The bounds 0 and 5 are passed for every type, so when there is no tag they fall on the
        // start of the content.
        holder.content.setText(DensityUtils.highlight(result, "#507DAF", 0, 5));
        holder.time.setText(DensityUtils.formatTime(fullSearchBean.createTime));
        // Captured when the row is bound, and the log adds one to it. Example: the third row has
        // position 2 and is logged as 3.
        final int position = holder.getAdapterPosition();
        holder.itemView.setOnClickListener(view -> {
            ShenceEvent.logSearchResultClick(context, searchKey, searchCount, position + 1);
            if (fullSearchBean.type == 6) {
                MomentProfileActivity.start(context, fullSearchBean.id, null);
            } else if (fullSearchBean.type == 10) {
                ExperienceProfileActivity.start(context, fullSearchBean.id);
            } else if (fullSearchBean.type == 1 || fullSearchBean.type == 2) {
                QuestionProfileActivity.start(context, fullSearchBean.id);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_fullsearch;
    }

    public static class ViewHolder extends BaseViewHolder {

        public TextView content, time;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.timestamp);
        }
    }
}
