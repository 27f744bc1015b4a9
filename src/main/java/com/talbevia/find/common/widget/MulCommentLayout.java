/*
 * Previews at most three replies in three fixed text rows and hides rows beyond the list's length.
 * showAnswers handles Answer lists. The showComments overloads chain down, defaulting to clickable
 * rows and no moment, and handle Comment lists. Both paths hide the whole layout for an empty list
 * and show the expand label only when the list holds more than three items.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.group.view.CommentProfileActivity;
import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.find.group.view.PublishCommentActivity;
import com.talbevia.find.qa.view.PublishAnswerActivity;
import com.talbevia.framework.domain.Answer;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.Moment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class MulCommentLayout extends LinearLayout {

    /**
     * Three fixed slots; both show methods always loop over exactly these three.
     */
    public TextView[] commentViews = new TextView[3];

    public TextView commentExpand;

    public MulCommentLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_multi_comment, this);
        commentViews[0] = findViewById(R.id.comment1);
        commentViews[1] = findViewById(R.id.comment2);
        commentViews[2] = findViewById(R.id.comment3);
        commentExpand = findViewById(R.id.comment_expand);
    }

    /**
     * This listener can later be replaced by showComments when it has more than three comments and
     * a moment or comment is given; showAnswers never changes it.
     */
    public void onCommentExpandClickListener(OnClickListener l)
    {
        commentExpand.setOnClickListener(l);
    }

    /**
     * answerSize is the total reply count shown in the label, not the list's length. For example,
     * a list of 5 with answerSize 12 shows the first three rows and the label "共12条回复" (12 replies
     * in total).
     */
    public void showAnswers(final Context context,  List<Answer> answers, final int answerSize)
    {
        if (answers == null || answers.size() == 0)
        {
            setVisibility(GONE);
        }
        else
        {
            setVisibility(VISIBLE);
            int size = answers.size();
            // The label depends on the list's own length, so a list of exactly three with
            // answerSize 10 shows no label.
            if(size >3){
                commentExpand.setText("共" + answerSize + "条回复");
                commentExpand.setVisibility(VISIBLE);

            }
            else{
                commentExpand.setVisibility(GONE);
            }
            for(int i = 0; i< 3; i++){
                if(i < size){
                    Answer item = answers.get(i);

                    commentViews[i].setVisibility(VISIBLE);
                    commentViews[i].setText(answers.get(i).getHighLightContent());
                    commentViews[i].setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Uses the answer's own nickname when it is not empty, falls back to
                            // the answering user's nickname, and stays empty when neither exists.
                            String nickName = "";
                            if(!TextUtils.isEmpty(item.getNickName())){
                                nickName = item.getNickName();
                            }
                            else{
                                if(item.getAnswerUser() != null){
                                    nickName = item.getAnswerUser().getNickName();
                                }
                            }
                            // Opens the reply screen for this answer's question, passing its
                            // parent-or-self id, its own id and the resolved nickname.
                            PublishAnswerActivity.start(context, item.getQuestionId(), item.getParentAnswerIdThenId(),item.getId(),nickName, false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    });
                }
                else{
                    commentViews[i].setVisibility(GONE);
                }

            }
        }

    }


    /**
     * Rows default to clickable, and no moment is passed.
     */
    public void showComments(Context context, Comment comment, List<Comment> comments, int size) {
        showComments(context, comment, comments, size, true);
    }

    public void showComments(Context context, Comment comment, List<Comment> comments, int size, boolean clickable) {
        showComments(context, comment, comments, size, clickable, null);
    }

    public void showComments(Context context, Comment comment, List<Comment> comments, int size, boolean clickable, Moment moment) {
        if (comments == null || comments.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            int count = comments.size();
            // More than three comments shows the label "查看全部" (view all).
            if (count > 3) {
                commentExpand.setText("查看全部");
                commentExpand.setVisibility(VISIBLE);
                // When both a moment and a comment are given, the comment listener is set second
                // and wins. When neither is given, the label keeps whatever listener it had
                // before.
                if (moment != null) {
                    commentExpand.setOnClickListener(v -> {
                        MomentProfileActivity.start(context, moment);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
                if (comment != null) {
                    commentExpand.setOnClickListener(v -> {
                        CommentProfileActivity.start(context, comment);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            } else {
                commentExpand.setVisibility(GONE);
            }
            for (int i = 0; i < 3; i++) {
                if (i<count) {
                    Comment item = comments.get(i);
                    commentViews[i].setVisibility(VISIBLE);
                    commentViews[i].setText(comments.get(i).getHighLightContent());
                    // When clickable is false, any earlier listener on the line is cleared here.
                    if (clickable) {
                        // With a moment, a tap on any row opens that moment. Without one, it opens
                        // the reply screen for this comment, passing its moment id, its id, its
                        // nickname and the caller's size.
                        commentViews[i].setOnClickListener(v -> {
                            if (moment != null) {
                                MomentProfileActivity.start(context, moment);
                            } else {
                                PublishCommentActivity.start(context, item.getMomentId(), item.getId(), item.getNickName(), size);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    } else {
                        commentViews[i].setOnClickListener(null);
                        // This must come after setOnClickListener(null), because Android's
                        // setOnClickListener marks the view clickable even when given null.
                        commentViews[i].setClickable(false);
                    }
                }
                else
                {
                    commentViews[i].setVisibility(GONE);
                }

            }
        }

    }

    public MulCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MulCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
