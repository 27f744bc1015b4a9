/*
 * Builds the first step's form in code, with no layout file: two EditTexts filled from
 * PublishQuestionActivity's static draft, and a "下一步" button. Each EditText gets a DraftWatcher
 * that copies its whole text back into the draft after every change. The draft, not the views,
 * holds the state that the button's check and the later tag step read. The draft object must be
 * non-null before onCreateView runs.
 */
package app.common.feature.ask.page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevia.find.qa.view.PublishQuestionActivity;

import app.common.ui.base.StepFragmentActivity;
import app.toast.Toaster;
import app.util.DensityUtils;

/**
 * First step of PublishQuestionActivity: the question and its details, written straight into the
 * activity's draft; "下一步" goes on to the tag step once the question is not empty.
 */
public class QuestionEditFragment extends Fragment implements StepFragmentActivity.Step {

    /**
     * Public fields so the views can be reached from outside; each onCreateView replaces them with
     * new EditTexts.
     */
    public EditText title;
    public EditText body;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PublishQuestionActivity.Draft draft = PublishQuestionActivity.draft;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The same 16dp value pads both the form and the button.
        int padding = DensityUtils.dp2px(16);
        root.setPadding(padding, padding, padding, padding);

        title = new EditText(getContext());
        title.setHint("你要问什么问题...");
        title.setText(draft.title);
        // The watcher is added after setText, so filling the field from the draft does not write
        // the same value back; from here on every edit replaces draft.title.
        title.addTextChangedListener(new DraftWatcher(true));
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        body = new EditText(getContext());
        body.setHint("补充问题的详细情况（选填）");
        // Gravity.TOP together with five minimum lines keeps the cursor at the top of a tall box
        // for longer details.
        body.setGravity(Gravity.TOP);
        body.setMinLines(5);
        body.setText(draft.body);
        body.addTextChangedListener(new DraftWatcher(false));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView next = new TextView(getContext());
        next.setText("下一步");
        next.setGravity(Gravity.CENTER);
        next.setPadding(padding, padding, padding, padding);
        next.setOnClickListener(v -> {
            // The check reads the draft rather than the EditText; the two agree because the
            // watcher copies every change. Trimming means a title of only spaces, e.g. "   ",
            // becomes "", so the toast shows and the step does not change.
            if (TextUtils.isEmpty(PublishQuestionActivity.draft.title.trim())) {
                Toaster.show("请输入问题");
                return;
            }
            ((PublishQuestionActivity) getActivity()).showTagPage();
        });
        root.addView(next, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * This step starts no other screen, so it has no results to take.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Copies the title or the body into the draft as it is typed. */
    public static class DraftWatcher implements TextWatcher {
        /**
         * Picks the draft field this watcher writes: true for title, false for body.
         */
        public final boolean isTitle;

        public DraftWatcher(boolean isTitle) {
            this.isTitle = isTitle;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isTitle) {
                // Stores the full text, not the changed span, so the draft always equals the
                // field's current content.
                PublishQuestionActivity.draft.title = s.toString();
            } else {
                PublishQuestionActivity.draft.body = s.toString();
            }
        }
    }
}
