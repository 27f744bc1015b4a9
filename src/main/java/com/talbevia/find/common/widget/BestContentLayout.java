/*
 * Text block with an optional best badge; showContent toggles the badge and sets the content text
 * to match.
 */
package com.talbevia.find.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talbevia.find.R;

public class BestContentLayout extends FrameLayout {

    public TextView contentView;
    public TextView best;

    public BestContentLayout(Context context) {
        super(context);
        init(context);
    }

    public BestContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BestContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_content_best, this);
        best = findViewById(R.id.best);
        contentView = findViewById(R.id.content);
    }

    @SuppressLint("SetTextI18n")
    public void showContent(String content, boolean hotest) {
        // When hotest is true the badge becomes visible and the text is prefixed with seven
        // spaces, so "abc" becomes seven spaces followed by abc. Otherwise the badge is hidden and
        // the text is set unchanged.
        if (hotest) {
            best.setVisibility(VISIBLE);
            contentView.setText("       " + content);
        } else {
            best.setVisibility(GONE);
            contentView.setText(content);
        }
    }
}
