/*
 * Stops an enclosing scrolling parent from taking touches while this box's text overflows, so the
 * text can scroll inside a scrolling page. The view is its own touch listener. It returns false so
 * that normal editing still runs.
 */
package com.talbevia.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class NestScrollEditText extends AppCompatEditText implements View.OnTouchListener{
    public NestScrollEditText(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public NestScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public NestScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean useable=false;
        int scrollY=getScrollY();
        // Text height minus the inner box height, for example -50 for short text. At scrollY 0 the
        // test below then holds, so the parent keeps the touch.
        int overFlowHeight=getLayout().getHeight()-(getHeight()-getCompoundPaddingTop()-getCompoundPaddingBottom());
        // Keep the touch from the parent while the text itself can scroll
        if(overFlowHeight!=0&&!(scrollY<=0&&scrollY>=overFlowHeight-1))
        {
            useable=true;
        }
        if(useable)
        {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if(event.getAction()==MotionEvent.ACTION_UP){
                // Lifting the finger hands interception back to the parent for the next gesture.
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }
}
