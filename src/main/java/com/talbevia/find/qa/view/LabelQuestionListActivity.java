/*
 * Lists questions that share a question's three class names. start copies className2 to className4
 * from the question into the intent, and onCreate reads them back before the base setup. fetch
 * then passes them together with the page to QuestionApi. The rows are built by the two-argument
 * composingModel, one QAListCell per question.
 */
package com.talbevia.find.qa.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talbevia.find.common.BaseRecycleActivity;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.cell.QAListCell;
import com.talbevia.framework.domain.Question;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LabelQuestionListActivity extends BaseRecycleActivity<Question> {

    public String className2;
    public String className3;
    public String className4;

    @Override
    public String getPageTitle() {
        return "标签问题列表";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are read before super.onCreate, so they are already set if the base class
        // starts a fetch during creation.
        className2 = getIntent().getStringExtra("className2");
        className3 = getIntent().getStringExtra("className3");
        className4 = getIntent().getStringExtra("className4");

        super.onCreate(savedInstanceState);
    }

    @Override
    public List<BaseCell<?>> composingModel(List<? extends Question> list) {
        return null;
    }

    @Override
    public List<Question> fetch(int page, int pageSize, AtomicBoolean remain) {
        // Each request sends all three class names, with null for any that the intent did not
        // carry.
        return QuestionApi.getInstance().getLabelQuestionList(className2, className3, className4,
                page, pageSize, remain);
    }

    /**
     * This overload builds one QAListCell per question in order, and isFilter does not change the
     * result.
     */
    @Override
    public List<BaseCell<?>> composingModel(List<? extends Question> list, boolean isFilter) {
        List<BaseCell<?>> cells = new ArrayList<>(list.size());
        for (Question item : list) {
            cells.add(new QAListCell(this, item));
        }
        return cells;
    }

    public static void start(Context context, Question question) {
        Intent intent = new Intent(context, LabelQuestionListActivity.class);
        intent.putExtra("className2", question.getClassName2());
        intent.putExtra("className3", question.getClassName3());
        intent.putExtra("className4", question.getClassName4());
        // Unlike the other start methods, no new-task flag is added here, so callers pass an
        // Activity context.
        context.startActivity(intent);
    }
}
