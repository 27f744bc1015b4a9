/*
 * Runs question publishing as two fragment steps, edit first and then tags, over one static Draft
 * that outlives each activity instance. launch decides whether to keep or replace the draft before
 * starting the activity. onCreate makes sure a draft exists and shows the edit step. Back on the
 * tag step returns to the edit step instead of closing. Activity results also go to the current
 * fragment.
 */
package com.talbevia.find.qa.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.common.feature.ask.page.fragment.QuestionEditFragment;
import app.common.feature.ask.page.fragment.QuestionTagFragment;
import app.common.ui.base.StepFragmentActivity;

import com.talbevia.find.R;

public class PublishQuestionActivity extends StepFragmentActivity {

    /**
     * Static, so launch can fill it before the activity exists and fragments reach it through
     * getDraft.
     */
    public static Draft draft;

    public static void launch(Context context, String title, String body) {
        // A draft is kept only when its title and body both match the new ones, so its topic,
        // subject and extra survive. For a draft ("a","b"), launching with ("a","b") keeps it and
        // launching with ("a","c") replaces it.
        if (draft == null
                || !TextUtils.equals(draft.title, title)
                || !TextUtils.equals(draft.body, body)) {

            draft = null;
        }
        if (draft == null) {
            draft = new Draft();
        }
        draft.title = title;
        // Status becomes 3 only when the title or body is non-empty; otherwise a new draft stays
        // at 0.
        if (!TextUtils.isEmpty(body) || !TextUtils.isEmpty(title)) {
            draft.status = 3;
        }

        draft.body = body;
        context.startActivity(new Intent(context, PublishQuestionActivity.class));
    }

    @Override public StepFragmentActivity.FragmentEntry[] getFragmentEntries() {
        return new StepFragmentActivity.FragmentEntry[]{
                new StepFragmentActivity.FragmentEntry(QuestionEditFragment.class, -1),
                new StepFragmentActivity.FragmentEntry(QuestionTagFragment.class, -1)
        };
    }

    public static class Draft {
        public String title = "";
        public String body = "";
        public String topic;
        public int status;
        public String subject;

        public String extra;

        /**
         * Resets every field to the same values a new Draft starts with.
         */
        public void clear() {
            title = "";
            body = "";
            topic = null;
            status = 0;
            subject = null;
            extra = null;
        }
    }

    public Draft getDraft() {
        return draft;
    }

    public void showTagPage() {
        // Index 1 is QuestionTagFragment, by the order in getFragmentEntries.
        showFragment(1);
        setTitle("标签");
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(getCurrentFragment()!=null){
            getCurrentFragment().handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onBackPressed() {
        // On the tag step, back swaps to fragment 0 and consumes the press.
        if(getCurrentFragment() instanceof QuestionTagFragment){
            hideFragment(1);
            showFragment(0);
            setTitle("提问");
            return;
        }
        super.onBackPressed();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        setTitle("发问题");

        if(draft == null){
            draft = new Draft();
        }
        showFragment(0);
    }
}
