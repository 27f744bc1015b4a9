/*
 * Shows up to three badges for an Answer: super like when isGood is 1, admire when isAdmire is 1,
 * and vip when AvatarView.isPro accepts the answering user's type. The whole layout is hidden when
 * no badge is shown.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.framework.domain.Answer;
import com.talbevia.framework.domain.NestUser;

public class LabelLayout extends LinearLayout
{
    public TextView super_like;

    public TextView admire;

    public TextView vip;

    public LabelLayout(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        inflate(context, R.layout.layout_label, this);
        super_like = findViewById(R.id.label_super_like);
        admire = findViewById(R.id.label_admire);
        vip = findViewById(R.id.label_vip);
    }


    /**
     * The answer must be non-null. Every badge is set to VISIBLE or GONE on each call, so a
     * recycled view never keeps a badge from an earlier answer. For example, isGood 0, isAdmire 1
     * and a non-pro user leave only admire showing.
     */
    public void showLabel(Answer answer)
    {
        boolean shown = false;
        if(answer.getIsGood() == 1){
            super_like.setVisibility(VISIBLE);
            shown = true;
        }
        else{
            super_like.setVisibility(GONE);
        }
        if(answer.getIsAdmire() == 1){
            admire.setVisibility(VISIBLE);
            shown =true;
        }
        else{
            admire.setVisibility(GONE);
        }

        NestUser user = answer.getAnswerUser();
        // A missing answer user passes null to isPro rather than skipping the check.
        boolean isPro = AvatarView.isPro(user!= null ? user.getUserType(): null);
        if(isPro){
            vip.setVisibility(VISIBLE);
            shown = true;
        }
        else{
            vip.setVisibility(GONE);
        }
        // The layout collapses to GONE only when all three badges were hidden, so it takes no
        // space when it is empty.
        if(shown){
            setVisibility(VISIBLE);
        }
        else{
            setVisibility(GONE);
        }
    }

    public LabelLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public LabelLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
