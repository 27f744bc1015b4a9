package app.common.feature.ask.page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.qa.view.PublishQuestionActivity;
import com.talbevia.find.qa.view.QuestionProfileActivity;
import com.talbevia.framework.domain.Question;

import app.common.ui.base.StepFragmentActivity;
import app.toast.Toaster;
import app.util.DensityUtils;
import background.worker.TaskRunner;

/**
 * Second step of PublishQuestionActivity: tags for the question (kept in the draft's topic,
 * separated by spaces or commas), then "发布" sends the draft as a text question. The publish call
 * has no tag field, so the tags go at the end of the text as "#tag". On success the draft is
 * cleared and the new question opens.
 */
public class QuestionTagFragment extends Fragment implements StepFragmentActivity.Step {

    public EditText tags;
    public TextView publish;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dp2px(16);
        root.setPadding(padding, padding, padding, padding);

        tags = new EditText(getContext());
        tags.setHint("添加标签，用空格或逗号隔开（选填）");
        tags.setText(PublishQuestionActivity.draft.topic);
        root.addView(tags, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        publish = new TextView(getContext());
        publish.setText("发布");
        publish.setGravity(Gravity.CENTER);
        publish.setPadding(padding, padding, padding, padding);
        publish.setOnClickListener(v -> publish());
        root.addView(publish, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * The text sent: the question, the details on a new line, then each tag as "#tag".
     */
    public static String buildContent(PublishQuestionActivity.Draft draft) {
        StringBuilder content = new StringBuilder(draft.title.trim());
        if (!TextUtils.isEmpty(draft.body.trim())) {
            content.append('\n').append(draft.body.trim());
        }
        if (!TextUtils.isEmpty(draft.topic)) {
            for (String tag : draft.topic.split("[\\s,，]+")) {
                if (!tag.isEmpty()) {
                    content.append(" #").append(tag);
                }
            }
        }
        return content.toString();
    }

    public void publish() {
        PublishQuestionActivity.Draft draft = PublishQuestionActivity.draft;
        draft.topic = tags.getText().toString().trim();
        String content = buildContent(draft);
        publish.setEnabled(false);
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback<Object, Object, Question>() {
            @Override
            public Question executeTask(Object... params) throws Exception {
                return QuestionApi.getInstance().publishQuestion(0, 0, content, null, null, null, null, null, null);
            }

            @Override
            public void onTaskSuccess(Question question) {
                Toaster.show("提问成功");
                draft.clear();
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    QuestionProfileActivity.start(activity, question);
                    activity.finish();
                }
            }

            @Override
            public void onTaskFinish() {
                publish.setEnabled(true);
            }
        });
    }

    /**
     * This step starts no other screen, so it has no results to take.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskRunner.cancel(hashCode());
    }
}
