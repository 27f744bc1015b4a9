/*
 * Builds list cells from MomentQuestion feed items and keeps the loaded items in datas, so that
 * like, comment and answer events posted on the EventBus can update the matching item in place and
 * refresh its row. composingModel picks a cell for each item from its subjectType: 1 gives a
 * question cell, 6 a moment cell and 10 an experience cell. The event handlers walk datas,
 * counting only items that carry content, and map that count through fixIndex to an adapter
 * position. The fragment registers with EventBus in onCreate and unregisters in onDestroy, and
 * initViews wires a video scroll helper that plays the first moment cell in the visible range.
 */
package com.talbevia.find.main.view;

import android.os.Bundle;
import android.view.View;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.cell.ExperienceCommonCell;
import com.talbevia.find.common.cell.MomentCommonCell;
import com.talbevia.find.common.cell.MomentCommonCellVideoV;
import com.talbevia.find.common.cell.QAListCell;
import com.talbevia.find.common.event.LikeEvent;
import com.talbevia.find.common.player.ScrollHelper;
import com.talbevia.find.common.player.VideoListScrollHelper;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.thirdparty.umeng.DQPageStatistics;
import com.talbevia.framework.domain.Answer;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.Likeable;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.MomentQuestion;
import com.talbevia.framework.domain.Question;

import background.worker.TaskScheduler;
import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

abstract public class BaseNewMainFragment extends BaseListTabOptionFragment<MomentQuestion> {

  /**
   * Holds every loaded item in load order and is reset on refresh; the event handlers search it,
   * so it must stay in step with the adapter rows.
   */
  public List<MomentQuestion> datas = new ArrayList<>();

  @Override
  public List<BaseCell<?>> composingModel(List<MomentQuestion> data) {
    // The two-argument overload below is the one that builds cells; this one returns null.
    return null;
  }

  @Override
  public List<BaseCell<?>> composingModel(List<MomentQuestion> data, boolean isRefresh) {
    // An item whose subjectType is not 1, 6 or 10, or whose DTO for that type is null, adds no
    // cell, so the result can be shorter than data; for example, three items of types 1, 6 and 3
    // give two cells.
    List<BaseCell<?>> cells = new ArrayList<>(data.size());
    for (MomentQuestion mq : data) {
      if (mq.getSubjectType() == 1 && mq.getQuestionDto() != null) {
        cells.add(new QAListCell(getContext(), mq.getQuestionDto()));
      }else if (mq.getSubjectType() == 6 && mq.getMomentDto() != null) {
        // A vertical video gets the portrait cell variant; both variants take this fragment as
        // their first argument.
        if (ViewUtils.isVerticalVideo(mq.getMomentDto().getVideoUrl())) {
          cells.add(new MomentCommonCellVideoV(this, getContext(), mq.getMomentDto()));
        }else{
          cells.add(new MomentCommonCell(this ,getContext(), mq.getMomentDto()));
        }
      }else if (mq.getSubjectType() == 10 && mq.getMomentCardDto() != null) {
        cells.add(new ExperienceCommonCell(getContext(), mq.getMomentCardDto()));
      }
    }
    return cells;
  }

  /**
   * Maps a count of content-bearing items in datas to an adapter position; here the count is
   * returned unchanged, so a subclass that puts extra rows ahead of the items must override this
   * to shift it.
   */
  public int fixIndex(int index) {
    return index;
  }

  @Override
  public void initViews(View view) {
    super.initViews(view);
    ScrollHelper scrollHelper = new ScrollHelper(recyclerView);
    scrollHelper.start(getContext());
    VideoListScrollHelper scrollHelper2 = new VideoListScrollHelper(recyclerView);
    scrollHelper2.start(getActivity(), new VideoListScrollHelper.PlayPosCallback() {
      @Override
      public void cancelDelayTask() {
        // Cancels any pending task scheduled under the "playerCell" tag before the helper picks a
        // new play position.
        TaskScheduler.cancel("playerCell");
      }

      @Override
      public void onPlay(int startPosition, int endPosition) {
        // A negative bound means there is no visible range, so nothing plays.
        if (startPosition < 0 || endPosition < 0) {
          return;
        }
        // Only the first MomentCommonCell instance in the inclusive range plays; with a range of
        // 2..5 and such cells at 3 and 5, only row 3 plays.
        for (int i = startPosition; i <= endPosition; i++) {
          BaseCell cell = adapter.getModel(i);
          if (!(cell instanceof MomentCommonCell)) {
              continue;
          }
          ((MomentCommonCell)cell).playVideo();
          return;
        }
      }
    });

  }

  @Override
  public void onLoadComplete(boolean isRefresh, List<MomentQuestion> data) {
    // Emptying datas first makes it hold only the new page once the page is appended below.
    if (isRefresh) {
      datas.clear();
      //清除重复的播放器
      GlobalPlayer.getInstance().onDestroy(getContext());
    }
    datas.addAll(data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Balanced by the unregister call in onDestroy; the handlers run on the main thread, so they
    // can touch the adapter directly.
    EventBus.getDefault().register(this);

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(LikeEvent event) {
    // A like posted from this fragment's own context is ignored.
    if (event.context == getContext()) {
      return ;
    }
    // Any exception thrown during the search is swallowed, which stops the update at that point.
    try {
      // pos counts only items that carry content (see validData) and stands in for their row
      // index.
      int pos = 0;
      for (MomentQuestion question : datas) {
        if (!validData(question)) {
            // event.type must equal the item's subjectType; the DTO for that type is then chosen,
            // with 1 giving the question, 10 the moment card and 6 the moment.
            if (event.type == question.getSubjectType()) {
              Likeable obj = null;
              if (event.type == 1) {
                obj = question.getQuestionDto();
              } else if (event.type == 10) {
                obj = question.getMomentCardDto();
              }else if (event.type == 6) {
                obj = question.getMomentDto();
              }
              // At the first id match, the like state and count are copied from the event, that
              // one row is refreshed and the search stops.
              if (obj != null && obj.getId() == event.likeable.getId()) {
                if (event.likeable.getIsLike() == 1) {
                  obj.setIsLike(1);
                } else {
                  obj.setIsLike(0);
                }
                obj.setLikeCount(event.likeable.getLikeCount());
                int position = fixIndex(pos);
                adapter.notifyItemChanged(position);
                break;
              }

            }
            pos++;
        }
      }
    } catch (Exception e) {

    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(Comment comment) {
    if (comment == null) {
      return;
    }
    try {
      int pos = 0;
      for (MomentQuestion question : datas) {
        if (!validData(question)) {
          if (question.getSubjectType() == 6) {
            Moment moment = question.getMomentDto();
            if (moment != null && moment.getId() == comment.getMomentId()) {
              List<Comment> comments = moment.getComments();
              if (comments == null) {
                comments = new ArrayList<>(1);
                moment.setComments(comments);
              }
              // Only a comment whose commentId is zero or less is put at the head of the moment's
              // list, but the count below rises by one for every comment.
              if (comment.getCommentId() <= 0) {
                comments.add(0, comment);
              }
              moment.setCommentCount(moment.getCommentCount() + 1);
              int position = fixIndex(pos);
              adapter.notifyItemChanged(position);
              break;
            }
          }
          pos++;
        }
      }
    } catch (Exception e) {

    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(Answer answer) {
    try {
      int pos = 0;
      for (MomentQuestion question : datas) {
        if (!validData(question)) {
          if (question.getSubjectType() == 1) {
            Question momentQuestion = question.getQuestionDto();
            if (momentQuestion != null && momentQuestion.getId() == answer.getQuestionId()) {
              List<Answer> answers = momentQuestion.getAnswerList();

              if (answers == null) {
                answers = new ArrayList<>(1);
                momentQuestion.setAnswerList(answers);
              }
              // The answer count rises for every matching answer, but only one whose
              // parentAnswerId is zero or less is inserted at the head of the list.
              momentQuestion.setAnswerCount(momentQuestion.getAnswerCount() + 1);
              if (answer.getParentAnswerId() <= 0) {
                answers.add(0, answer);
              }
              int position = fixIndex(pos);
              adapter.notifyItemChanged(position);
              break;
            }
          }
          pos++;
        }
      }
    } catch (Exception e) {

    }
  }

  @Override
  public void onFragmentPause() {
    super.onFragmentPause();
    // Statistics are keyed by the concrete subclass name, so each tab reports separately; this end
    // call pairs with the start call in onFragmentResume.
    DQPageStatistics.onPageEnd(this.getClass().getName());
  }

  @Override
  public void onFragmentResume() {
    super.onFragmentResume();
    DQPageStatistics.onPageStart(this.getClass().getName());
  }

  // true when the item carries no content and therefore has no cell
  private boolean validData(MomentQuestion question) {
    return question.getQuestionDto() == null
        && question.getMomentDto() == null
        && question.getMomentCardDto() == null;
  }
}
