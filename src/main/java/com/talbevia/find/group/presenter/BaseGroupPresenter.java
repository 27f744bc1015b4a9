package com.talbevia.find.group.presenter;

import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.Moment;

import d.a.b.e.a.r;
import d.a.c.a.f_2;
import d.a.c.a.m;
import d.a.c.b.n;
import d.d.d.d.b_2;

import i.a.a.d_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

public class BaseGroupPresenter extends f_2 {

    public List<Moment> momentList = new ArrayList<>();

    public BaseGroupPresenter(m iView, n adapter) {
        super(iView, adapter);
        d_2.a().b(this);
    }

    public static int access$000(BaseGroupPresenter presenter) {
        return presenter.pageNum;
    }

    public static int access$100(BaseGroupPresenter presenter) {
        return presenter.pageSize;
    }

    public static m access$1000(BaseGroupPresenter presenter) {
        return presenter.iView;
    }

    public static n access$1100(BaseGroupPresenter presenter) {
        return presenter.adapter;
    }

    public static n access$1200(BaseGroupPresenter presenter) {
        return presenter.adapter;
    }

    public static AtomicBoolean access$200(BaseGroupPresenter presenter) {
        return presenter.remain;
    }

    public static int access$300(BaseGroupPresenter presenter) {
        return presenter.pageNum;
    }

    public static int access$400(BaseGroupPresenter presenter) {
        return presenter.pageSize;
    }

    public static AtomicBoolean access$500(BaseGroupPresenter presenter) {
        return presenter.remain;
    }

    public static int access$600(BaseGroupPresenter presenter) {
        return presenter.pageNum;
    }

    public static int access$700(BaseGroupPresenter presenter) {
        return presenter.pageSize;
    }

    public static AtomicBoolean access$800(BaseGroupPresenter presenter) {
        return presenter.remain;
    }

    public static m access$900(BaseGroupPresenter presenter) {
        return presenter.iView;
    }

    public void loadMoments(boolean isRefresh) {
        loadMoments(isRefresh, -1, 1);
    }

    public void loadMomentsByDailyId(boolean isRefresh, int dailyId) {
        loadMoments(isRefresh, dailyId, 3);
    }

    public void loadMomentsByGroupId(boolean isRefresh, int groupId) {
        loadMoments(isRefresh, groupId, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        d_2.a().c(this);
    }

    @i.a.a.n(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Comment comment) {
        if (comment == null) return;

        if (comment.getCommentId() > 0) return;

        for (Moment moment : momentList) {
            if (comment.getMomentId() == moment.getId()) {
                List<Comment> comments = moment.getComments();
                if (comments == null) {
                    comments = new ArrayList<>(1);
                    moment.setComments(comments);
                }
                comments.add(comment);
                moment.setCommentCount(moment.getCommentCount() + 1);
                adapter.a.b();
                break;
            }
        }
    }

    private void loadMoments(boolean isRefresh, int id, int type) {
        if (isRefresh) pageNum = 0;
        b_2.a(2, hashCode(),
                new r(this, type, id, isRefresh));
    }

    public d.a.c.b.f_2<?> getHeadModels() {
        return null;
    }
}
