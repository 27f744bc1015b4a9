/*
 * Lists video search results. fetch pulls MomentQuestion pages from GroupApi.searchVideos and
 * passes searchCountBuilder to it. composingModel keeps only entries whose moment has a video URL,
 * picks a vertical or horizontal cell from that URL, and logs a search-result event before
 * returning the cells.
 */
package com.talbevia.find.qa.view.fragment;

import android.text.TextUtils;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.cell.MainVideoSearchCell;
import com.talbevia.find.common.cell.MainVideoVSearchCell;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.MomentQuestion;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchVideoResultFragment extends SearchResultFragment<MomentQuestion> {

    @Override
    public List<BaseCell<?>> composingModel(List<MomentQuestion> list) {
        List<BaseCell<?>> models = new ArrayList<>(list.size());
        for (MomentQuestion mq : list) {
            Moment m = mq.getMomentDto();
            // Entries with no moment or an empty video URL are dropped. The cell list can
            // therefore be shorter than the fetched page; a page where every entry is dropped
            // gives an empty list.
            if (m != null && !TextUtils.isEmpty(m.getVideoUrl())) {

                // ViewUtils.isVerticalVideo decides the layout from the URL string alone.
                if (ViewUtils.isVerticalVideo(m.getVideoUrl())) {
                    models.add(new MainVideoVSearchCell(this, m, searchKey, searchCountBuilder.toString()));
                } else {
                    models.add(new MainVideoSearchCell(this, m, searchKey, searchCountBuilder.toString()));
                }

            }
        }
        // This runs on every page that is composed, including load-more pages. It sends "0" when
        // the count builder is still empty.
        ShenceEvent.logSearchResult(searchKey, TextUtils.isEmpty(searchCountBuilder.toString()) ? "0" : searchCountBuilder.toString(), false);
        return models;
    }

    @Override public List<MomentQuestion> fetch(int nextNum, int pageSize, AtomicBoolean isCancel) {
        return GroupApi.getInstance().searchVideos(searchKey, nextNum, pageSize, isCancel, searchCountBuilder);
    }
}
