/*
 * Serves as a base for the main feed tabs: it turns NewMainItem records into video, theme and
 * marker cells, keeps the items in currentList, and records in maxExpoIndex the furthest row end
 * reported by the video scroll helper. Subclasses supply fetch and may wrap composingModel. Like,
 * theme-follow and comment events from the EventBus update the Moment behind the first matching
 * MainVideoCell among the adapter models and refresh that cell by identity rather than by index.
 * The EventBus registration lasts from onCreate to onDestroy.
 */
package com.talbevia.find.main.view;

import android.os.Bundle;
import android.view.View;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.cell.LastVisibleCell;
import com.talbevia.find.common.cell.MainBestThemeCell;
import com.talbevia.find.common.cell.MainRecommendThemeCell;
import com.talbevia.find.common.cell.MainVideoCell;
import com.talbevia.find.common.cell.MainVideoVCell;
import com.talbevia.find.common.domain.MainExperienceBestFeel;
import com.talbevia.find.common.domain.MainExperienceVideo;
import com.talbevia.find.common.domain.NewMainItem;
import com.talbevia.find.common.domain.NewMainRecommend;
import com.talbevia.find.common.event.LikeEvent;
import com.talbevia.find.common.event.ThemeFollowEvent;
import com.talbevia.find.common.player.VideoListScrollHelper;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.MomentQuestion;

import background.worker.TaskScheduler;
import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainBaseTabFragment extends BaseListTabOptionFragment<NewMainItem> {

  /**
   * Holds every item passed to composingModel and is cleared on refresh; subclasses check its size
   * to tell whether any feed is loaded.
   */
  public List<NewMainItem> currentList = new ArrayList<>();

  /**
   * Holds the highest endPosition the play callback has seen; a subclass resets it and reads it to
   * limit exposure reporting.
   */
  public int maxExpoIndex;

  @Override
  public List<BaseCell<?>> composingModel(List<NewMainItem> data) {
    return null;
  }

  @Override
  public boolean needDivider() {
    return false;
  }

  @Override
  public List<BaseCell<?>> composingModel(List<NewMainItem> data, boolean isRefresh) {
    if (isRefresh) {
      currentList.clear();
    }
    // Items are recorded here even when they produce no cell.
    currentList.addAll(data);
    List<BaseCell<?>> cells = new ArrayList<>(data.size());
    for (NewMainItem item : data) {
      // The branches are exclusive in this order: momentDto, then recommendDto, then the
      // followRecord marker; an item with none of them adds no cell.
      if (item.momentDto != null) {
        // Each DTO is stamped with its item's id as elementId before its cell is built.
        item.momentDto.elementId = item.id;
        if (ViewUtils.isVerticalVideo(item.momentDto.getVideoUrl())) {
          // 竖屏
          cells.add(new MainVideoVCell(this, item.momentDto, null));
        } else {
          cells.add(new MainVideoCell(this, item.momentDto));
        }
      }else if (item.recommendDto != null) {
        // A recommend item can yield up to three cells, one per non-null part, in the order video
        // theme, best-feel theme, feed moment; the two theme DTOs also get the recommend title and
        // subtitle.
        if (item.recommendDto.experienceVideoDto != null) {
          item.recommendDto.experienceVideoDto.elementId = item.id;
          item.recommendDto.experienceVideoDto.title = item.recommendDto.title;
          item.recommendDto.experienceVideoDto.subTitle = item.recommendDto.subTitle;
          cells.add(new MainRecommendThemeCell(getActivity(), item.recommendDto.experienceVideoDto, null));
        }
        if (item.recommendDto.experienceBestFeelDto != null) {
          item.recommendDto.experienceBestFeelDto.elementId = item.id;
          item.recommendDto.experienceBestFeelDto.title = item.recommendDto.title;
          item.recommendDto.experienceBestFeelDto.subTitle = item.recommendDto.subTitle;
          cells.add(new MainBestThemeCell(getActivity(), item.recommendDto.experienceBestFeelDto, null));
        }
        if (item.recommendDto.feedFDto != null && item.recommendDto.feedFDto.getMomentDto() != null) {
          Moment moment = item.recommendDto.feedFDto.getMomentDto();
          moment.elementId = item.id;
          if (ViewUtils.isVerticalVideo(moment.getVideoUrl())) {
            // 竖屏
            cells.add(new MainVideoVCell(this, moment, null));
          } else {
            cells.add(new MainVideoCell(this, moment));
          }
        }
      } else if (item.followRecord == 1) {
        // When an item has neither DTO but followRecord is 1, it becomes a fixed-text marker row.
        cells.add(new LastVisibleCell("上次看到这里了哦~"));
      }
    }
    return cells;
  }

  @Override
  public void initViews(View view) {
    super.initViews(view);
    VideoListScrollHelper scrollHelper2 = new VideoListScrollHelper(recyclerView);
    scrollHelper2.start(getActivity(), new VideoListScrollHelper.PlayPosCallback() {
      @Override
      public void cancelDelayTask() {
        TaskScheduler.cancel("playerCell");
      }

      @Override
      public void onPlay(int startPosition, int endPosition) {
        // This runs before the bounds check; a negative end never raises the maximum because the
        // field starts at zero.
        if (endPosition > maxExpoIndex) {
          maxExpoIndex = endPosition;
        }
        if (startPosition < 0 || endPosition < 0) {
          return;
        }

        // Only the first MainVideoCell instance in the inclusive range plays.
        for (int i = startPosition; i <= endPosition; i++) {
          BaseCell cell = adapter.getModel(i);
          if (!(cell instanceof MainVideoCell)) {
            continue;
          }
          ((MainVideoCell) cell).playVideo();
          return;
        }
      }
    });
  }

  @Override
  public List<NewMainItem> fetch(int offset, int count, AtomicBoolean cancel) {
    // Returns null here; each concrete tab overrides fetch.
    return null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(LikeEvent event) {
    if (event.context == getContext()) {
      return ;
    }
    try {
      // Only moment likes (type 6) are handled; the cell is found among the adapter models, so no
      // index mapping is needed.
      if (event.type == 6) {
        for (BaseCell cell : adapter.models) {
          if (!(cell instanceof MainVideoCell)) {
            continue;
          }
          Moment moment = ((MainVideoCell) cell).getMoment();
          if (moment != null && moment.getId() == event.likeable.getId()) {
            if (event.likeable.getIsLike() == 1) {
              moment.setIsLike(1);
            } else {
              moment.setIsLike(0);
            }
            moment.setLikeCount(event.likeable.getLikeCount());
            adapter.notifyModelChanged(cell);
            break;
          }
        }
      }
    } catch (Exception e) {

    }
  }

  //关注
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ThemeFollowEvent event) {
    try {
      if (event.context == getContext()) {
        return;
      }
      for (BaseCell cell : adapter.models) {
        if (!(cell instanceof MainVideoCell)) {
          continue;
        }
        Moment moment = ((MainVideoCell) cell).getMoment();
        // The match is on themeId, and only the first matching cell is updated, even when several
        // moments share the theme.
        if (moment != null && moment.getThemeId() == event.themeId) {
          if (event.follow) {
            moment.setIsFocus(1);
          } else {
            moment.setIsFocus(0);
          }
          adapter.notifyModelChanged(cell);
          break;
        }
      }
    }catch (Exception e) {

    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(Comment comment) {
    if (comment == null) {
      return;
    }
    try {
      for (BaseCell cell : adapter.models) {
        if (!(cell instanceof MainVideoCell)) {
          continue;
        }
        Moment moment = ((MainVideoCell) cell).getMoment();
        // The moment is not null-checked here, unlike in the other handlers; a null moment throws
        // and the catch ends the search.
        if (moment.getId() == comment.getMomentId()) {
          List<Comment> comments = moment.getComments();
          if (comments == null) {
            comments = new ArrayList<>(1);
            moment.setComments(comments);
          }
          // Same rule as the like handler's sibling: only a commentId of zero or less is inserted,
          // but the count always rises.
          if (comment.getCommentId() <= 0) {
            comments.add(0, comment);
          }
          moment.setCommentCount(moment.getCommentCount() + 1);
          adapter.notifyModelChanged(cell);
          break;
        }
      }
    } catch (Exception e) {

    }
  }
}
