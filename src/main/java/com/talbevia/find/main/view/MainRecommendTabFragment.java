/*
 * Drives the recommend tab: fetch puts user-pool items ahead of the first page, and composingModel
 * places an optional theme bubble cell at row 0 and merges recommend entries through
 * ForceIntoHelper. expoSeenList reports the ids of video moments up to maxExpoIndex that have not
 * been reported before; it runs on refresh and on pause. onLoad starts two background tasks, one
 * for best themes and one for recommend info, and each inserts its result right away only when the
 * list already has content.
 */
package com.talbevia.find.main.view;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.MainRecommendThemeBubbleCell;
import com.talbevia.find.common.cell.MainVideoCell;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.find.common.domain.NewMainItem;
import com.talbevia.find.common.userpool.UserPoolHelper;
import com.talbevia.find.common.utils.ForceIntoHelper;
import com.talbevia.framework.domain.Moment;

import app.util2.StringUtil;
import app.log.Logger;
import background.worker.BackgroundRunner;
import background.worker.TaskRunner;
import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainRecommendTabFragment extends MainBaseTabFragment {

  public MainRecommendThemeBubbleCell themeCell;

  /**
   * Holds the ids already reported; it is never cleared, so each moment is reported at most once
   * per fragment instance.
   */
  public Set<Long> uniqueIds = new HashSet<>();

  private void expoSeenList() {
    List<Long> ids = new ArrayList<>();
    int pos = 0;
    for (BaseCell cell : adapter.models) {
      // pos counts every row, videos or not, so it matches the adapter positions that maxExpoIndex
      // refers to.
      if (pos > maxExpoIndex) {
        break;
      }
      if (!(cell instanceof MainVideoCell)) {
        pos++;
        continue;
      }
      Moment moment = ((MainVideoCell) cell).getMoment();
      if (!uniqueIds.contains(moment.getId())) {
        uniqueIds.add(moment.getId());
        ids.add(moment.getId());
      }
      pos++;
    }
    if (ids.size() <= 0) {
      return;
    }
    // The request runs off the main thread, with the ids joined by commas and the other arguments
    // fixed.
    BackgroundRunner.execute(1, () -> {
      try {
        GroupApi.getInstance().addViewInfo(StringUtil.joinCollection(ids, ","),
            32, 6);
      }catch (Exception e) {
        Logger.error("common-http", e);
      }
    });
  }

  @Override
  public List<BaseCell<?>> composingModel(List<NewMainItem> data, boolean isRefresh) {
    if (isRefresh) {
      // Exposure is flushed before the rows are replaced, and then maxExpoIndex is reset so the
      // new list counts from zero.
      expoSeenList();
      maxExpoIndex = 0;
    }
    List<BaseCell<?>> cells = new ArrayList<>(data.size());
    // When the theme cell exists, start is 1 and, on load-more, end is the number of rows after
    // it; with a theme cell and 21 rows, start is 1 and end is 20.
    int start = themeCell == null ? 0 : 1;
    //判断对应的下标
    int end = isRefresh ? 0 : adapter.getItemCount() - start;
    if (isRefresh && themeCell != null) {
      cells.add(themeCell);
    }
    cells.addAll(super.composingModel(data, isRefresh));
    ForceIntoHelper.mergeRecommend(start, end, cells, mainRecommendList, this,
        true);
    return cells;
  }

  @Override
  public List<NewMainItem> fetch(int offset, int count, AtomicBoolean cancel) {
    List<NewMainItem> items = new ArrayList<>();
    // User-pool items are added only to the first page.
    if (offset == 0) {
      List<NewMainItem> userPool = UserPoolHelper.getInstance().fetchNewUserPool();
      if (userPool != null && userPool.size() > 0) {
        items.addAll(userPool);
      }
    }
    items.addAll(UserApi.getInstance().getNewMainRecommendFeeds(offset, count, cancel));
    return items;
  }

  @Override
  public void onFragmentPause() {
    super.onFragmentPause();
    expoSeenList();
  }

  @Override
  public void onLoad() {
    super.onLoad();
    getBestThemes();
    loadRecommend();
  }

  private void getBestThemes() {
    TaskRunner.execute(2, this.hashCode(),
        new TaskRunner.TaskCallback() {

          @Override
          public Object executeTask(Object[] params) {
            return GroupApi.getInstance().getBestChannelExps();
          }

          @Override
          public void onTaskSuccess(Object result) {
            List themes = (List) result;
            themeCell = new MainRecommendThemeBubbleCell(getActivity(), themes);
            // If the list is empty, the cell is not inserted now; the next refresh puts themeCell
            // at row 0 through composingModel.
            if (adapter.getItemCount() > 0) {
              adapter.insertModel(0, themeCell);
            }
          }
        });
  }

  public List<MainRecommend> mainRecommendList;

  private void loadRecommend() {
    TaskRunner.execute(2, this.hashCode(),
        new TaskRunner.TaskCallback() {
          @Override
          public Object executeTask(Object[] params) {
            return UserApi.getInstance().getMainRecommendInfo();
          }

          @Override
          public void onTaskSuccess(Object result) {
            mainRecommendList = (List<MainRecommend>) result;
            // With no items loaded yet, nothing is forced in now; the next composingModel merges
            // mainRecommendList instead.
            if (currentList.size() > 0) {
              ForceIntoHelper.forceInto(0, adapter, mainRecommendList,
                  MainRecommendTabFragment.this, true);
            }
          }

          @Override
          public void onTaskError(Exception error) {
          }
        });
  }

}
