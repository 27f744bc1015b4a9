/*
 * Runs user actions against the server on a background task and then brings the passed model
 * object, views and toasts in line with the result: follows, favorites, likes, votes, flowers,
 * comments and column sign-ups. Most toggles read the current flag from the model before the
 * request, derive the opposite value and capture it for both the request and the success handler.
 * The model and the views are written only inside onTaskSuccess, so the shown code changes nothing
 * locally unless the request succeeds. Several success paths post an EventBus event
 * (ThemeFollowEvent, LikeEvent, DingEvent or the new Comment) so other screens can update the same
 * item. Most methods call context.hashCode() without a null check, so they need a non-null
 * context.
 */
package com.talbevia.find.group.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.MyApplication;
import com.talbevia.find.R;
import com.talbevia.find.common.api.ArticleApi;
import com.talbevia.find.common.api.ColumnApi;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.common.api.TopicApi;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.dialog.ColumnExpDialog;
import com.talbevia.find.common.dialog.ThemeExitDialog;
import com.talbevia.find.common.event.DingEvent;
import com.talbevia.find.common.event.LikeEvent;
import com.talbevia.find.common.event.ThemeFollowEvent;
import com.talbevia.find.common.utils.CountFormat;
import com.talbevia.find.common.widget.LeftTextView;
import com.talbevia.find.common.widget.LikeUserLayout;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.find.video.view.PlayListActivity;
import com.talbevia.framework.domain.ActivityInfo;
import com.talbevia.framework.domain.Answer;
import com.talbevia.framework.domain.Article;
import com.talbevia.framework.domain.ArticleComment;
import com.talbevia.framework.domain.Collectionable;
import com.talbevia.framework.domain.Column;
import com.talbevia.framework.domain.ColumnPage;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.Experience;
import com.talbevia.framework.domain.Likeable;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.domain.ProfileUser;
import com.talbevia.framework.domain.Question;
import com.talbevia.framework.domain.Subject;
import com.talbevia.framework.domain.Theme;
import com.talbevia.framework.domain.TopicFeed;
import com.talbevia.framework.domain.VIP;

import background.worker.BackgroundRunner;
import background.worker.TaskRunner;

import app.toast.Toaster;

import app.core.AppInitializer;

import app.network.ApiException;

import app.http.HttpStatusException;

import app.log.Logger;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;

/**
 * Holds no fields; every method is static and keeps its state in the model objects and views
 * passed to it.
 */
public class ActionPresenter {

    /**
     * Follows the moment's theme and never unfollows: it always sends 1 and sets isFocus to 1. The
     * Theme built here carries only the id and the current isFocus and exists just to feed the
     * analytics call. listener is invoked without a null check, so callers must supply one.
     */
    public static void followTheme(Context context, Moment moment, OptListener<Boolean> listener) {
        Theme theme = new Theme();
        theme.id = moment.getThemeId();
        theme.isFocus = moment.getIsFocus();
        ShenceEvent.eventFollowClick(context, theme, false);
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                return SystemApi.getInstance().likeORFollow(1, 15, 2, moment.getThemeId());
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess(o);
                moment.setIsFocus(1);

                Toaster.showResource(R.string.tip_follow_success);

                // The event carries true, so any subscriber showing the same theme id can mark it
                // as followed.
                EventBus.getDefault().post(new ThemeFollowEvent(context, moment.getThemeId(), true));
                listener.onOptDone(true);
            }
        });
    }

    /**
     * Sends one flower to an answer with a fixed count of 1. On success it marks the answer read
     * and adds one to the local count, so 4 becomes 5. The toast is shown even when the view is
     * skipped.
     */
    public static void admireAnswer(Context context, Answer entity, TextView tvAdmire) {
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                return QuestionApi.getInstance().admireAnswer(entity.getId(), 1);
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess((Boolean) o);
                entity.setAdmireRead(true);
                entity.setAdmiredFlowerCount(entity.getAdmiredFlowerCount() + 1);
                Long tag = (Long) tvAdmire.getTag();
                // The label changes only if the view's tag is unset or still holds this answer's
                // id. This leaves alone a list row that was rebound to another item during the
                // request. The Long tag unboxes here, so the ids are compared by value.
                if (tag == null || tag == entity.getId()) {
                    tvAdmire.setText(String.valueOf(entity.getAdmiredFlowerCount()));
                    tvAdmire.setSelected(true);
                }
                Toaster.showWhenForeground("送花成功");
            }
        });
    }

    /**
     * Each collection wrapper passes a fixed type code to collection. The Moment, Column and
     * Experience versions log an analytics event first; the Question and Answer versions do not.
     */
    public static void collectionMoment(Context context, Moment moment, ImageView ivCollection) {
        DQEvent.eventCollection(context, moment.getId(), moment.getExperienceName(), moment.getIsBest(), "动态", moment.getUser());
        collection(context, 6, moment, ivCollection);
    }

    public static void collectionQuestion(Context context, Question question, ImageView ivCollection) {
        collection(context, 1, question, ivCollection);
    }

    public static void collectionAnswer(Context context, Answer answer, ImageView ivCollection) {
        collection(context, 2, answer, ivCollection);
    }

    /**
     * Takes a plain View because collection only reads its tag and sets its selected state.
     */
    public static void collectionColumn(Context context, Column column, View view) {
        DQEvent.eventCollection(context, column.getId(), null, -1, "专栏", column.getUser());
        collection(context, 12, column, view);
    }


    public static void collectionExperience(Context context, Experience entity, ImageView ivCollection) {
        DQEvent.eventCollection(context, entity.getId(), entity.getExperienceName(), entity.getIsBest(), "经验", entity.getUser());
        collection(context, 10, entity, ivCollection);
    }

    /**
     * Toggles the favorite of any Collectionable: a favorite of 0 sends 1, and any other value
     * sends 0. The derived value is fixed before the request, so the success handler writes back
     * exactly what was sent. For example, favorite 0 sends 1, and on success favorite becomes 1,
     * the view is selected and "收藏成功" is shown.
     */
    public static void collection(Context context, int type, Collectionable collectionable, View view) {
        int follow = collectionable.getFavorite() == 0 ? 1 : 0;
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                return SystemApi.getInstance().likeORFollow(follow, type, 2, collectionable.getId());
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess((Boolean) o);
                collectionable.setFavorite(follow);
                Long tag = (Long) view.getTag();
                // This is the same tag guard as in admireAnswer. The model and the toast are still
                // updated when the view now shows another item.
                if (tag == null || tag == collectionable.getId()) {
                    if (follow == 1) {
                        view.setSelected(true);
                    } else {
                        view.setSelected(false);
                    }
                }
                if (follow == 1) {
                    Toaster.showWhenForeground("收藏成功");
                } else {
                    Toaster.showWhenForeground("取消收藏成功");
                }
            }
        });
    }


    /**
     * Uploads the stored push token in the background; a null or empty token returns at once. The
     * static field is copied into a local first, so the task sends the value seen at call time.
     * Any Throwable from the call is logged and dropped, and the caller gets no failure signal.
     */
    public static void putJPushToken() {
        if (TextUtils.isEmpty(MyApplication.jPushToken)) {
            return;
        }
        final String token = MyApplication.jPushToken;
        BackgroundRunner.execute(1, () -> {
            try {
                SystemApi.getInstance().putJPushToken(token);
            } catch (Throwable e) {
                Logger.error("jpush", e);
            }
        });
    }

    /**
     * Sends followUserId to UserApi.followRecord on a background task. Any Exception is logged and
     * swallowed, and no model or view changes.
     */
    public static void followRecord(long followUserId) {
        BackgroundRunner.execute(1, () -> {
            try {
                UserApi.getInstance().followRecord(followUserId);
            } catch (Exception e) {
                Logger.error("business-framework", e);
            }
        });
    }

    /**
     * Signs up for a column by passing enterType to coverAdd. On success, enterType 0 sets
     * isOnColumn and shows a toast, and 1 sets isExperience and opens ColumnExpDialog. column
     * takes priority: columnPage is updated only when column is null. With a column and any other
     * enterType, only tvColumnExp is selected.
     */
    public static void applyColumn(Context context, TextView tvColumnExp, int enterType, Column column, ColumnPage columnPage) {
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object... params) {
                ColumnApi.getInstance().coverAdd(enterType);
                // The result is null, so the success handler neither casts it nor passes it to
                // super.
                return null;
            }

            @Override
            public void onTaskSuccess(Object o) {
                if (tvColumnExp != null) {
                    tvColumnExp.setSelected(true);
                }
                if (column != null) {
                    if (enterType == 0) {
                        column.setIsOnColumn(1);
                        Toaster.showWhenForeground("报名成功");
                    } else if (enterType == 1) {
                        column.setIsExperience(1);
                        // The dialog is skipped when the hosting activity is already destroyed,
                        // because showing a window for a destroyed activity fails. A non-Activity
                        // context goes straight to the dialog.
                        if (context instanceof Activity) {
                            if (((Activity) context).isDestroyed()) {
                                return;
                            }
                        }
                        new ColumnExpDialog(context).show();
                    }
                } else if (columnPage != null) {
                    columnPage.isOnColumn = 1;
                    Toaster.showWhenForeground("报名成功");
                }
            }
        });
    }

    /**
     * Votes for a topic feed once; there is no way to take a vote back. tvVote and context must be
     * non-null.
     */
    public static void ding(String prefix, Context context, TopicFeed feed, TextView tvVote) {
        // 100 marks a feed that has already been voted for
        int vote = feed.getIsVote() == 100 ? 0 : 1;
        // A feed whose isVote is already 100 returns here without a request, and the success
        // handler sets 100, so a second tap does nothing.
        if (vote == 0) {
            return;
        }
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object... params) {
                TopicApi.getInstance().voteFeed(feed.getId());
                return true;
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess((Boolean) o);
                feed.setIsVote(100);
                Toaster.showWhenForeground("投票成功");
                // The label shows prefix plus voteCount + 1, but voteCount in the model is not
                // increased. With a count of 7 the label ends in 8, while getVoteCount still
                // returns 7.
                tvVote.setText(prefix + (feed.getVoteCount() + 1));
                tvVote.setSelected(true);
                // DingEvent carries the feed id so other screens holding the same feed can mark
                // it.
                EventBus.getDefault().post(new DingEvent(feed.getId(), context));
            }
        });
    }


    /**
     * Sets a one-way "want to do" mark on a theme. An isWant of 1 returns early with no request.
     * Otherwise GroupApi.wantDo runs, and on success isWant becomes 1, the LeftTextView is
     * selected with -1 as its second argument and its text becomes "已想做".
     */
    @SuppressLint("SetTextI18n")
    public static void wantDo(Context context, LeftTextView tvTheme, Theme theme) {
        if (theme.isWant == 1) {
            return;
        }
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object... params) {
                Object o = GroupApi.getInstance().wantDo(theme.id);
                return o;
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess((Boolean) o);
                theme.isWant = 1;
                tvTheme.setSelected(true, -1);
                tvTheme.setText("已想做");
                Toaster.showWhenForeground("操作成功");
            }
        });
    }


    /**
     * Posts a comment with a star rating through GroupApi.comment, passing 0 and null for the two
     * fixed arguments. Nothing is written to any view here.
     */
    public static void comment(Context context, int entityType, long entityId, int star, String content) {
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                return GroupApi.getInstance().comment(entityType, 0, entityId, star, content, null);
            }

            @Override
            public void onTaskSuccess(Object o) {
                // The executeTask result is expected to be a Comment. It is posted as-is, so any
                // EventBus subscriber for Comment receives the new comment.
                Comment comment = (Comment) o;
                Toaster.showWhenForeground("评论成功");
                EventBus.getDefault().post(comment);
            }
        });
    }

    /**
     * Toggles the favorite of an ActivityInfo with type code 11, using its isLike as the current
     * state: 0 sends 1, and any other value sends 0. Unlike collection, there is no tag check, so
     * tvCollection is always updated.
     */
    public static void follow(Context context, ActivityInfo activityInfo, TextView tvCollection) {
        int follow = activityInfo.getIsLike() == 0 ? 1 : 0;
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                return SystemApi.getInstance().likeORFollow(follow, 11, 2, activityInfo.getId());
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess((Boolean) o);
                activityInfo.setIsLike(follow);
                if (follow == 1) {
                    tvCollection.setText(R.string.collectioned);
                    tvCollection.setSelected(true);
                } else {
                    tvCollection.setText(R.string.collection);
                    tvCollection.setSelected(false);
                }
                if (follow == 1) {
                    Toaster.showWhenForeground("收藏成功");
                } else {
                    Toaster.showWhenForeground("取消收藏成功");
                }
            }
        });
    }

    /**
     * Follows or unfollows a user. The flag that decides the direction depends on the host: inside
     * PlayListActivity isLike is read, elsewhere watched. Success writes both flags to the same
     * value, so they agree afterwards. A null context returns before the analytics call and the
     * request. tvFllow and listener may be null, and the request uses userId, not user.getId().
     */
    public static void follow(Context context, long userId, TextView tvFllow, NestUser user, OptListener<NestUser> listener, Moment moment) {
        if (context == null) {
            return;
        }
        ShenceEvent.eventFollowClick(context, user, moment);
        int follow;
        if (context instanceof PlayListActivity) {
            follow = user.getIsLike() == 1 ? 0 : 1;
        } else {
            follow = user.getWatched() == 1 ? 0 : 1;
        }
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                return SystemApi.getInstance().likeORFollow(follow, 7, 2, userId);
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess((Boolean) o);
                if (follow == 1) {
                    user.setWatched(1);
                    user.setIsLike(1);
                    if (tvFllow != null) {
                        tvFllow.setSelected(true);
                        tvFllow.setText(R.string.followed);
                    }
                    Toaster.showResource(R.string.tip_follow_success);
                } else {
                    if (tvFllow != null) {
                        tvFllow.setSelected(false);
                        tvFllow.setText("+关注");
                    }
                    user.setIsLike(0);
                    user.setWatched(0);
                    Toaster.showResource(R.string.tip_cancel_success);
                }

                if (listener != null) {
                    listener.onOptDone(user);
                }
            }
        });
    }

    /**
     * Follows or unfollows a VIP. The direction comes from isWatched, only isWatched is written
     * back, and the labels come from the haveLook and follow strings. The id parameter is what
     * gets sent.
     */
    public static void follow(Context context, long id, TextView tvFllow, VIP user) {
        ShenceEvent.eventFollowClick(context, user);
        int follow = user.getIsWatched() == 1 ? 0 : 1;
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                return SystemApi.getInstance().likeORFollow(follow, 7, 2, id);
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess((Boolean) o);
                if (follow == 1) {
                    user.setIsWatched(1);
                    if (tvFllow != null) {
                        tvFllow.setSelected(true);
                        tvFllow.setText(R.string.haveLook);
                    }
                    Toaster.showResource(R.string.tip_follow_success);
                } else {
                    if (tvFllow != null) {
                        tvFllow.setSelected(false);
                        tvFllow.setText(R.string.follow);
                    }
                    user.setIsWatched(0);
                    Toaster.showResource(R.string.tip_cancel_success);
                }
            }
        });
    }


    /**
     * Follows or unfollows a NestUser by user.getId() and moves fansCount by one locally. For
     * example, with 10 fans and watched 0 it sends 1; on success watched and isLike become 1,
     * fansCount becomes 11 and tvNum reads "11人关注". tvSubscribe, tvNum and listener are optional,
     * and listener always receives true.
     */
    @SuppressLint("SetTextI18n")
    public static void follow(Context context, TextView tvSubscribe, NestUser user, TextView tvNum, OptListener<Boolean> listener) {
        ShenceEvent.eventFollowClick(context, user, null);
        int follow = user.getWatched() == 1 ? 0 : 1;
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                return SystemApi.getInstance().likeORFollow(follow, 7, 2, user.getId());
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess((Boolean) o);
                if (follow == 1) {
                    user.setWatched(1);
                    user.setIsLike(1);
                    if (tvSubscribe != null) {
                        tvSubscribe.setSelected(true);
                        tvSubscribe.setText(R.string.followed);
                    }
                    Toaster.showResource(R.string.tip_follow_success);
                    user.setFansCount(user.getFansCount() + 1);
                } else {
                    if (tvSubscribe != null) {
                        tvSubscribe.setSelected(false);
                        tvSubscribe.setText("+  关注");
                    }
                    user.setWatched(0);
                    user.setIsLike(0);
                    Toaster.showResource(R.string.tip_cancel_success);
                    user.setFansCount(user.getFansCount() - 1);
                }

                if (listener != null) {
                    listener.onOptDone(true);
                }
                if (tvNum != null) {
                    tvNum.setText(user.getFansCount() + "人关注");
                }
            }
        });
    }

    /**
     * Toggles the subscription to a Subject with type code 4. An isLike of 1 sends 0, and any
     * other value sends 1. The request uses the id parameter, and on success isLike takes the sent
     * value and tvCount's selected state mirrors it.
     */
    public static void subscibe(Context context, long id, TextView tvCount, Subject subject) {
        int subscribe = subject.getIsLike() == 1 ? 0 : 1;
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                return SystemApi.getInstance().likeORFollow(subscribe, 4, 2, id);
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess((Boolean) o);
                subject.setIsLike(subscribe);
                tvCount.setSelected(subscribe == 1);
                if (subscribe == 1) {
                    tvCount.setText(R.string.followed);
                    Toaster.showResource(R.string.tip_follow_success);
                } else {
                    tvCount.setText(R.string.follow);
                    Toaster.showResource(R.string.tip_unfollow_success);
                }
            }
        });
    }

    /**
     * Follows or unfollows a ProfileUser, writes the sent value to isLike and moves fansCount by
     * one. tvFollowHead is touched only inside tvFollow's null check, so it must be non-null
     * whenever tvFollow is. tvNum is always written and must be non-null. For example, 3 fans and
     * an unfollow give "粉丝 2".
     */
    @SuppressLint("SetTextI18n")
    public static void follow(Context context, TextView tvFollow, TextView tvFollowHead, ProfileUser user, TextView tvNum, boolean fromComment) {
        ShenceEvent.eventFollowClick(context, user, fromComment);
        int follow = user.getIsLike() == 1 ? 0 : 1;
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                return SystemApi.getInstance().likeORFollow(follow, 7, 2, user.getId());
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess((Boolean) o);
                user.setIsLike(follow);
                if (follow == 1) {
                    if (tvFollow != null) {
                        tvFollow.setSelected(true);
                        tvFollow.setText(R.string.followed);
                        tvFollowHead.setSelected(true);
                        tvFollowHead.setText(R.string.followed);
                    }
                    Toaster.showResource(R.string.tip_follow_success);
                    user.setFansCount(user.getFansCount() + 1);
                } else {
                    if (tvFollow != null) {
                        tvFollow.setSelected(false);
                        tvFollow.setText("+ 关注");
                        tvFollowHead.setSelected(false);
                        tvFollowHead.setText("+ 关注");
                    }
                    Toaster.showResource(R.string.tip_cancel_success);
                    user.setFansCount(user.getFansCount() - 1);
                }
                tvNum.setText("粉丝 " + user.getFansCount());
            }
        });
    }

    /**
     * The analytics call comes before the confirmation gate, so it is logged even when only the
     * dialog opens. In that case the dialog receives the same theme, views and flags, and this
     * call makes no request.
     */
    @SuppressLint("SetTextI18n")
    public static void follow(Context context, LeftTextView tvFollow, Theme theme, boolean confirmed, boolean changeColor, TextView tvFansCount, TextView tvThemeCommentFollow) {
        ShenceEvent.eventFollowClick(context, theme, false);
        // unfollowing needs a confirmation first
        if (!confirmed && theme.isFocus == 1) {
            new ThemeExitDialog(context).show(theme, tvFollow, changeColor, tvFansCount, tvThemeCommentFollow);
            return;
        }
        int follow = theme.isFocus == 1 ? 0 : 1;
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                return SystemApi.getInstance().likeORFollow(follow, 15, 2, theme.id);
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess((Boolean) o);
                // On success focusCount moves by one in the same direction, and a ThemeFollowEvent
                // with the new state is posted. tvFansCount, when given, is refreshed from
                // focusCountStr after the change.
                theme.isFocus = follow;
                if (theme.isFocus == 1) {
                    if (tvThemeCommentFollow != null) {
                        tvThemeCommentFollow.setSelected(true);
                        tvThemeCommentFollow.setText(R.string.followed);
                    }
                    tvFollow.setSelected(true);
                    tvFollow.setText(R.string.followed);
                    Toaster.showResource(R.string.tip_follow_success);
                    // changeColor alone decides whether the text color switches between the
                    // followed and the plain color.
                    if (changeColor) {
                        tvFollow.setTextColor(DensityUtils.getColor(R.color.text_followed));
                    }
                    theme.focusCount += 1;
                    EventBus.getDefault().post(new ThemeFollowEvent(context, theme.id, true));
                } else {
                    if (changeColor) {
                        tvFollow.setTextColor(DensityUtils.getColor(R.color.text_black3));
                    }
                    // The unfollow path passes an icon resource to the two-argument setSelected of
                    // LeftTextView, while the follow path uses the plain setSelected.
                    tvFollow.setSelected(false, R.drawable.icon_theme_head_follow);
                    tvFollow.setText("关注");
                    if (tvThemeCommentFollow != null) {
                        tvThemeCommentFollow.setSelected(false);
                        tvThemeCommentFollow.setText("+关注");
                    }
                    Toaster.showResource(R.string.tip_cancel_success);
                    theme.focusCount -= 1;
                    EventBus.getDefault().post(new ThemeFollowEvent(context, theme.id, false));
                }
                if (tvFansCount != null) {
                    tvFansCount.setText(theme.focusCountStr());
                }
            }
        });
    }

    /**
     * Toggles a theme follow without any confirmation, so an unfollow runs at once. The counter
     * and the ThemeFollowEvent work as in the overload above, but only tvFollow and the optional
     * tvFansCount change.
     */
    public static void follow(Context context, TextView tvFollow, Theme theme, TextView tvFansCount, boolean fromList) {
        ShenceEvent.eventFollowClick(context, theme, fromList);
        int follow = theme.isFocus == 1 ? 0 : 1;
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                return SystemApi.getInstance().likeORFollow(follow, 15, 2, theme.id);
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess((Boolean) o);
                theme.isFocus = follow;
                if (theme.isFocus == 1) {
                    tvFollow.setSelected(true);
                    tvFollow.setText(R.string.followed);
                    Toaster.showResource(R.string.tip_follow_success);
                    theme.focusCount += 1;
                    EventBus.getDefault().post(new ThemeFollowEvent(context, theme.id, true));
                } else {
                    tvFollow.setSelected(false);
                    tvFollow.setText("+  关注");
                    Toaster.showResource(R.string.tip_cancel_success);
                    theme.focusCount -= 1;
                    EventBus.getDefault().post(new ThemeFollowEvent(context, theme.id, false));
                }
                if (tvFansCount != null) {
                    tvFansCount.setText(theme.focusCountStr());
                }
            }
        });
    }

    /**
     * Each like wrapper logs an analytics event and passes a fixed type code to the core like. The
     * TopicFeed version passes true as the fifth analytics argument and has no LikeUserLayout.
     */
    public static void like(Context context, TopicFeed feed, TextView tvLike) {
        DQEvent.eventThumbUp(context, feed.getId(), feed.getExperienceName(), -1, true, "话题活动", feed.getUser());
        like(context, 14, feed, tvLike, null);
    }

    public static void like(Context context, Moment entity, TextView tvLike, LikeUserLayout likeUserLayout) {
        DQEvent.eventThumbUp(context, entity.getId(), entity.getExperienceName(), entity.getIsBest(), false, "动态", entity.getUser());
        like(context, 6, entity, tvLike, likeUserLayout);
    }

    public static void like(Context context, Question question, TextView tvLike, LikeUserLayout likeUserLayout) {
        DQEvent.eventThumbUp(context, question.getId(), question.getExperienceName(), question.getIsBest(), false, "问答", question.getUser());
        like(context, 1, question, tvLike, likeUserLayout);
    }

    public static void like(Context context, Experience entity, TextView tvLike, LikeUserLayout likeUserLayout) {
        DQEvent.eventThumbUp(context, entity.getId(), entity.getExperienceName(), entity.getIsBest(), false, "经验", entity.getUser());
        like(context, 10, entity, tvLike, likeUserLayout);
    }

    /**
     * writeLike defaults to false.
     */
    public static void like(Context context, Column column, TextView tvLike) {
        like(context, column, tvLike, false);
    }

    /**
     * Column likes use the "人点赞" suffix and forward writeLike to CountFormat.format.
     */
    public static void like(Context context, Column column, TextView tvLike, boolean writeLike) {
        DQEvent.eventThumbUp(context, column.getId(), null, -1, false, "专栏", column.getUser());
        like(context, 12, column, tvLike, null, "人点赞", writeLike);
    }

    /**
     * suffix defaults to an empty string, and the next overload sets writeLike to false.
     */
    public static void like(Context context, int type, Likeable likeable, TextView tvLike, LikeUserLayout likeUserLayout) {
        like(context, type, likeable, tvLike, likeUserLayout, "");
    }

    public static void like(Context context, int type, Likeable likeable, TextView tvLike, LikeUserLayout likeUserLayout, String suffix) {
        like(context, type, likeable, tvLike, likeUserLayout, suffix, false);
    }

    /**
     * Core like toggle: an isLike of 0 sends 1, and any other value sends 0. The third argument is
     * 1 here, where the follows and favorites pass 2. The count is snapshotted before the request,
     * and the new count comes from that snapshot, so 5 becomes 6 on a like and 4 on an unlike.
     */
    public static void like(Context context, int type, Likeable likeable, TextView tvLike,
                            LikeUserLayout likeUserLayout, String suffix, boolean writeLike) {
        int like = likeable.getIsLike() == 0 ? 1 : 0;
        int rollbackLikeCount = likeable.getLikeCount();
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                return SystemApi.getInstance().likeORFollow(like, type, 1, likeable.getId());
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess((Boolean) o);
                likeable.setIsLike(like);
                likeable.setLikeCount(like == 1 ? rollbackLikeCount + 1 : rollbackLikeCount - 1);
                Long tag = (Long) tvLike.getTag();
                // The tag guard covers only the label and the liked-users row. The model update,
                // the LikeEvent and the toast happen even when the row now shows another item.
                if (tag == null || tag == likeable.getId()) {
                    tvLike.setText(CountFormat.format(likeable.getLikeCount(), writeLike) + suffix);
                    if (like == 1) {
                        tvLike.setSelected(true);
                    } else {
                        tvLike.setSelected(false);
                    }
                    if (likeUserLayout != null) {
                        if (like == 1) {
                            // If no user is signed in, null is passed to addUser or removeUser.
                            likeUserLayout.addUser(AppInitializer.currentUser != null ? AppInitializer.currentUser.convertNestUser() : null);
                        } else {
                            likeUserLayout.removeUser(AppInitializer.currentUser != null ? AppInitializer.currentUser.convertNestUser() : null);
                        }
                    }
                }

                // LikeEvent carries the type code and the already-updated likeable, so subscribers
                // see the new flag and count.
                EventBus.getDefault().post(new LikeEvent(context, type, likeable));

                if (like == 1) {
                    Toaster.showWhenForeground("点赞成功");
                } else {
                    Toaster.showWhenForeground("取消点赞成功");
                }
            }
        });
    }

    /**
     * Likes an article comment; there is no unlike. The count goes up by one on success.
     */
    public static void likeArticleComment(Context context, String articleId, int commentId, ArticleComment comment, TextView tvLike) {
        // The request uses articleId and commentId, not fields of comment. On success isLike is
        // forced to 1 whatever it was. tvLike is updated with no tag check, so 9 thumbs-up shows
        // 10.
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                return ArticleApi.getInstance().likeComment(articleId, commentId);
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess(o);
                comment.setIsLike(1);
                comment.setThumbsUpNumber(comment.getThumbsUpNumber() + 1);
                tvLike.setSelected(true);
                tvLike.setText(String.valueOf(comment.getThumbsUpNumber()));
                Toaster.showWhenForeground("点赞成功");
            }
        });
    }

    /**
     * Sends one flower to an article; the local count goes up by one on success.
     */
    public static void giveFlower(Context context, String articleId, Article article, TextView tvFlower) {
        // Only articleId is sent; article is used just for its local flower count, which has no
        // tag check or selected state.
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                return ArticleApi.getInstance().giveFlower(articleId);
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess(o);
                article.setFlowerCount(article.getFlowerCount() + 1);
                tvFlower.setText(String.valueOf(article.getFlowerCount()));
                Toaster.showWhenForeground("送花成功");
            }
        });
    }

    /**
     * Toggles the favorite on an article, using its isLike field as the current state.
     */
    public static void collectionArticle(Context context, Article article, ImageView ivCollection) {
        // Here isLike serves as the favorite flag: 1 sends unCollection, and any other value sends
        // collection. The choice is made inside the task from the value captured at call time.
        int follow = article.getIsLike() == 1 ? 0 : 1;
        TaskRunner.execute(2, context.hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
                if (follow == 1) {
                    return ArticleApi.getInstance().collection(article.getId());
                }
                return ArticleApi.getInstance().unCollection(article.getId());
            }

            @Override
            public void onTaskSuccess(Object o) {
                super.onTaskSuccess(o);
                article.setIsLike(follow);
                // ivCollection's selected state mirrors the new flag, with no tag check.
                ivCollection.setSelected(follow == 1);
                if (follow == 1) {
                    Toaster.showWhenForeground("收藏成功");
                } else {
                    Toaster.showWhenForeground("取消收藏成功");
                }
            }
        });
    }

    /**
     * Completion callback called on success by followTheme and two follow overloads. The result is
     * Boolean true or the updated NestUser.
     */
    public interface OptListener<T> {
        void onOptDone(T result);
    }
}
