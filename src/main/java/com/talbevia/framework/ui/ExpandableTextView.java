/*
 * Limits a text view to a line count that can be lifted. Each setter stores its value and then
 * calls applyLines, which writes both max lines and ellipsizing from the two fields together.
 * Assigning the public fields directly changes nothing on screen until the next setter call.
 */
package com.talbevia.framework.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that shows at most collapsedLines lines, ending in an ellipsis, until setExpanded(true)
 * opens the whole text.
 */
public class ExpandableTextView extends AppCompatTextView {

    public int collapsedLines = 5;
    public boolean expanded;

    public ExpandableTextView(Context context) {
        super(context);
        // Runs after super, so it replaces any maxLines or ellipsize that the superclass took from
        // XML attributes.
        applyLines();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLines();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLines();
    }

    public void setCollapsedLines(int collapsedLines) {
        this.collapsedLines = collapsedLines;
        applyLines();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        applyLines();
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void applyLines() {
        // Integer.MAX_VALUE lifts the limit when expanded, and a null ellipsize keeps the last
        // line from being cut.
        setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
        setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
    }
}
