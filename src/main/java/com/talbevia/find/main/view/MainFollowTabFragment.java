/*
 * Drives the follow tab: fetch loads recommended users and then the follow feed, and
 * composingModel adds, on refresh only, a recommended-users row at the top and an empty-state cell
 * when the feed yields no cells. onFragmentPause reports the moment id of the furthest visible
 * video row, but only once the user has scrolled past the last reported position.
 */
package com.talbevia.find.main.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.MainFollowEmptyCell;
import com.talbevia.find.common.cell.MainFollowUserCell;
import com.talbevia.find.common.cell.MainVideoCell;
import com.talbevia.find.common.domain.MainRecommendUser;
import com.talbevia.find.common.domain.NewMainItem;
import com.talbevia.find.group.presenter.ActionPresenter;

import app.log.Logger;
import com.talbevia.framework.cement.BaseCell;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainFollowTabFragment extends MainBaseTabFragment {

  public List<MainRecommendUser> recommendUsers;

  public MainFollowUserCell userCell;

  /**
   * Built from the users loaded by the latest fetch; a null or empty list clears userCell.
   */
  private void setRecommendUserUI() {
    if (recommendUsers != null && recommendUsers.size() > 0) {
      userCell = new MainFollowUserCell(getActivity(), recommendUsers);
    } else {
      userCell = null;
    }
  }

  @Override
  public List<BaseCell<?>> composingModel(List<NewMainItem> data, boolean isRefresh) {
    setRecommendUserUI();
    // setRecommendUserUI must run before this call so that userCell reflects the current fetch.
    List<BaseCell<?>> cells = super.composingModel(data, isRefresh);
    if (isRefresh) {
      // The empty check comes before the user row is inserted, so an empty refresh yields
      // [userCell, emptyCell]; a load-more page gets neither.
      if (cells.size() == 0) {
        cells.add(new MainFollowEmptyCell(getActivity()));
      }
      if (userCell != null) {
        cells.add(0, userCell);
      }
    }
    return cells;
  }

  @Override
  public List<NewMainItem> fetch(int offset, int count, AtomicBoolean cancel) {
    try {
      // A failure here is only logged; the feed is still fetched and recommendUsers keeps its
      // previous value.
      recommendUsers = UserApi.getInstance().followRecommend();
    } catch (Exception e) {
      Logger.error("adventure-main", e);
    }
    return UserApi.getInstance().getNewMainFollowFeeds(offset, count, cancel);
  }

  @Override
  public void onFragmentPause() {
    super.onFragmentPause();
    if (recyclerView != null) {
      int pos = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
      // A report is sent only when the position passes lastPos, so lastPos only rises; with
      // lastPos 7 and pos 5 nothing is sent.
      if (pos <= lastPos) {
        return ;
      }
      lastPos = pos;
      BaseCell cell = adapter.getModel(pos);
      if (cell instanceof MainVideoCell) {
        ActionPresenter.followRecord(((MainVideoCell) cell).getMoment().getId());
      }else {
        // When the last visible row is not a video, the row just above it is tried once.
        pos = pos -1;
        cell = adapter.getModel(pos);
        if (cell instanceof MainVideoCell) {
          ActionPresenter.followRecord(((MainVideoCell) cell).getMoment().getId());
        }
      }
    }
  }

  public long lastPos;
}
