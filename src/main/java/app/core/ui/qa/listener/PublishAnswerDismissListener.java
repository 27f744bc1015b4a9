/*
 * Defers opening the answer-publishing screen until a dialog is dismissed. The question, answer
 * and user ids, the answer text and the anonymity flag are captured at construction and passed
 * unchanged to PublishAnswerActivity.reallyStart when onDismiss fires.
 */
package app.core.ui.qa.listener;

import android.content.Context;
import android.content.DialogInterface;

import com.talbevia.find.qa.view.PublishAnswerActivity;

public final class PublishAnswerDismissListener implements DialogInterface.OnDismissListener {
    private final Context context;
    private final long questionId;
    private final long answerId;
    private final long userId;
    private final String content;
    private final boolean anonymous;

    public PublishAnswerDismissListener(Context context, long questionId, long answerId, long userId, String content, boolean anonymous) {
        this.context = context;
        this.questionId = questionId;
        this.answerId = answerId;
        this.userId = userId;
        this.content = content;
        this.anonymous = anonymous;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Each call starts the activity, and the dismissed dialog argument is not used.
        PublishAnswerActivity.reallyStart(this.context, this.questionId, this.answerId, this.userId, this.content, this.anonymous);
    }
}
