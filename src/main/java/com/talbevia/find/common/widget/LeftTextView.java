/*
 * A text view that shows a left drawable only while it is not selected; selecting it clears its
 * compound drawables.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.DensityUtils;

import com.talbevia.find.R;

public class LeftTextView extends AppCompatTextView
{

    public LeftTextView(Context context)
    {
        super(context);
        init();
    }

    /**
     * Runs the override below, so every new view starts unselected with the default add-follow
     * icon on its left.
     */
    private void init()
    {
        setSelected(false);
    }

    public LeftTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Selecting removes all four compound drawables, not just the left one, so any top, right or
     * bottom drawable is lost as well.
     */
    @Override
    public void setSelected(boolean selected)
    {
        if(!selected)
        {
            DensityUtils.setLeftDrawable(this, R.drawable.icon_label_addfollow);
        }
        else
        {
            setCompoundDrawables(null, null, null, null);
        }
        super.setSelected(selected);
    }

    /**
     * Same as the override but with a caller-chosen icon; a later plain setSelected(false) puts
     * the default icon back.
     */
    public void setSelected(boolean selected, int drawableId)
    {
        if(!selected)
        {
            DensityUtils.setLeftDrawable(this, drawableId);
        }
        else
        {
            setCompoundDrawables(null, null, null, null);
        }
        super.setSelected(selected);
    }


    public LeftTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }
}
