/*
 * Paged list of the subjects the user follows: fetch forwards the base class's itemCount, pageSize
 * and remainRef unchanged to UserApi.getFollowSubjects, and composingModel wraps each returned
 * Subject in a SubjectListCell.
 */
package com.talbevia.find.user.view;

import com.talbevia.find.common.BaseRecycleActivity;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.SubjectListCell;
import com.talbevia.framework.domain.Subject;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 关注主题
 */
public class FollowSubjectActivity extends BaseRecycleActivity<Subject> {

    @Override
    public List<Subject> fetch(int itemCount, int pageSize, AtomicBoolean remainRef) {
        return UserApi.getInstance().getFollowSubjects(itemCount, pageSize, remainRef);
    }

    @Override
    public String getPageTitle() {
        return "关注专题";
    }

    @Override
    public List<BaseCell<?>> composingModel(List<? extends Subject> items) {
        // One cell per Subject, in the order of items.
        List<BaseCell<?>> baseCellList = new ArrayList<>(items.size());
        for (Subject item : items) {
            baseCellList.add(new SubjectListCell(getContext(), item));
        }
        return baseCellList;

    }
}
