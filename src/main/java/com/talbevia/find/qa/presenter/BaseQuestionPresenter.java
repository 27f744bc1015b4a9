/*
 * Adds or removes a favorite for an answer or a question and shows the outcome on the given
 * ImageView. Each method logs an analytics event and reads the model's favorite flag: 0 means add,
 * any other value means remove. It then runs the matching QuestionApi call through TaskRunner. On
 * a true result it updates the model's flag, and it updates the view's selected state only if the
 * view's tag still equals the item's id. The view is held weakly, and nothing is updated once it
 * has been collected.
 */
package com.talbevia.find.qa.presenter;

import android.content.Context;
import android.widget.ImageView;

import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.Answer;
import com.talbevia.framework.domain.Question;

import app.network.ApiException;
import app.http.HttpStatusException;
import app.toast.Toaster;
import background.worker.TaskRunner;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class BaseQuestionPresenter {
    public void collectionAnswer(Context ctx, Answer answer, ImageView imageView) {
        //埋点事件
        DQEvent.eventCollection(ctx, answer.getId(), null, -1, "回答", answer.getAnswerUser());
        // A weak reference keeps the pending request from holding the row's view alive. If the
        // view is gone when the reply arrives, both the model flag and the UI are left unchanged.
        WeakReference<ImageView> viewWeakReference = new WeakReference<>(imageView);
        // The direction is fixed once and captured by both callbacks. Example: getFavorite()
        // returns 1, so addFavorite is false, unCollectionAnswer runs, and on success the flag
        // becomes 0.
        final boolean addFavorite = answer.getFavorite() == 0;
        // The task is keyed by ctx.hashCode(), which is the same value for every call made from
        // one context.
        TaskRunner.run(2, ctx.hashCode(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object[] objects) throws ApiException,
                    HttpStatusException, JSONException {
                //收藏或取消收藏
                return addFavorite ?
                        QuestionApi.getInstance().collectionAnswer(answer.getId()) :
                        QuestionApi.getInstance().unCollectionAnswer(answer.getId());
            }

            @Override
            public void onTaskSuccess(Object data) {
                // The API result is a boolean. False shows only the failure toast and leaves the
                // favorite flag as it was.
                Boolean isSuccess = (Boolean) data;
                //更新ui
                ImageView v = viewWeakReference.get();
                if (v != null) {
                    if (isSuccess) {
                        // The tag is cast to long, so the view must carry the bound item's id as a
                        // Long. The comparisons below rely on that.
                        long tag = (long) v.getTag();
                        // The direction was taken when the request was made, so the result is
                        // applied as the request that was actually sent.
                        if (addFavorite) {
                            Toaster.showWhenForeground("收藏成功");
                            // The model flag changes even when the view now shows another item, so
                            // later reads of the flag match the server.
                            answer.setFavorite(1);
                            //只有没复用的view才会设置
                            if (tag == answer.getId()) {
                                v.setSelected(true);
                            }
                        } else {
                            Toaster.showWhenForeground("取消收藏成功");
                            answer.setFavorite(0);
                            if (tag == answer.getId()) {
                                v.setSelected(false);
                            }
                        }
                    } else {
                        Toaster.showWhenForeground("操作失败");
                    }
                }
            }
        });
    }

    public void collectionQuestion(Context ctx, Question question, ImageView imageView) {
        //埋点事件
        DQEvent.eventCollection(ctx, question.getId(), question.getExperienceName(),
                question.getIsBest(), "问答", question.getUser());
        WeakReference<ImageView> viewWeakReference = new WeakReference<>(imageView);
        // Same rule as for answers: a favorite flag of 0 makes this call add, and anything else
        // makes it remove.
        final boolean addFavorite = question.getFavorite() == 0;

        TaskRunner.run(2, ctx.hashCode(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object[] objects) throws ApiException,
                    HttpStatusException, JSONException {
                //收藏或取消收藏
                return addFavorite ?
                        QuestionApi.getInstance().collectionQuestion(question.getId()) :
                        QuestionApi.getInstance().unCollectionQuestion(question.getId());
            }

            @Override
            public void onTaskSuccess(Object rt) {
                Boolean isSuccess = (Boolean) rt;
                //更新ui
                ImageView v = viewWeakReference.get();
                if (v != null) {
                    if (isSuccess) {
                        long tag = (long) v.getTag();
                        // Example: the user taps a question whose flag is 0 and the API returns
                        // true. The flag becomes 1, and the view is selected only if its tag still
                        // equals the question's id.
                        if (addFavorite) {
                            Toaster.showWhenForeground("收藏成功");
                            question.setFavorite(1);
                            //只有没复用的view才会设置
                            if (tag == question.getId()) {
                                v.setSelected(true);
                            }
                        } else {
                            Toaster.showWhenForeground("取消收藏成功");
                            question.setFavorite(0);
                            if (tag == question.getId()) {
                                v.setSelected(false);
                            }
                        }
                    } else {
                        Toaster.showWhenForeground("操作失败");
                    }
                }
            }
        });
    }
}
