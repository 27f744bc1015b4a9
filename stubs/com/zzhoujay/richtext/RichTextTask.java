// Stand-in for RichText's RichTextTask (com.zzhoujay.richtext): the posted step that puts the
// rendered HTML into the text view.
package com.zzhoujay.richtext;

import android.widget.TextView;

public class RichTextTask implements Runnable {
    private final RichText richText;
    private final TextView textView;

    public RichTextTask(RichText richText, TextView textView) {
        this.richText = richText;
        this.textView = textView;
    }

    @Override
    public void run() {
        textView.setText(richText.render(textView));
    }
}
