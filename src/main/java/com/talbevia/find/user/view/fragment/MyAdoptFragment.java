/*
 * Lists adopted answers for either the current user or a given one. initViews reads an optional
 * string "userId" from the arguments, and fetch chooses getAdopts when it is empty or
 * getUserAdopts when it is set. composingModel shows each Answer as a MyAdoptCell.
 */
package com.talbevia.find.user.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.MyAdoptCell;
import com.talbevia.framework.domain.Answer;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 采纳的回答
 */
public class MyAdoptFragment extends BaseListTabOptionFragment<Answer> {

    /**
     * Null or empty selects the current user's own adopted answers.
     */
    public String userId;
    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // Arguments are read only in initViews, so a uid takes effect only after the view has been
        // set up. Missing arguments leave it null.
        Bundle extras = getArguments();
        if(extras != null) {
            userId = extras.getString("userId");
        }
    }

    @Override
    public List<BaseCell<?>> composingModel(List<Answer> models) {
        List<BaseCell<?>> cells = new ArrayList<>(models.size());
        for (Answer model : models) {
            cells.add(new MyAdoptCell(getContext(), model));
        }
        return cells;
    }

    @Override
    public List<Answer> fetch(int page, int pageSize, AtomicBoolean
            cancel) {
        // Both null and "" fall back to getAdopts; any other string is passed to getUserAdopts
        // unchanged.
        if(TextUtils.isEmpty(userId)) {
            return UserApi.getInstance().getAdopts(page, pageSize, cancel);
        } else {
            return UserApi.getInstance().getUserAdopts(userId, page, pageSize, cancel);
        }
    }

    @Override
    public boolean needDivider() {
        // Rows are drawn without dividers.
        return false;
    }
}
