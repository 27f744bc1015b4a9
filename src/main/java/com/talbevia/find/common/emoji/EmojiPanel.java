/*
 * Shows a fixed set of emoji as an eight-column grid and reports taps. The constructor turns each
 * code point into a string once and stores it in emojis. The inner adapter and the item-click
 * handler both index that same array by grid position, so the order of EMOJI_CODE_POINTS is the
 * order on screen and in callbacks. A listener set with setEmojiClickListener receives the tapped
 * string; while none is set, taps do nothing.
 */
package com.talbevia.find.common.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * Grid of emoji. A tap hands the emoji's text to the listener, which puts it into its input field.
 */
public class EmojiPanel extends GridView {

    public interface OnEmojiClickListener {
        void onEmojiClick(String emoji);
    }

    /**
     * Unicode code points of the emoji shown, in order.
     */
    public static final int[] EMOJI_CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60E, 0x1F60D, 0x1F618, 0x1F617, 0x1F619, 0x1F61A,
            0x1F642, 0x1F917, 0x1F914, 0x1F610, 0x1F611, 0x1F636, 0x1F644, 0x1F60F,
            0x1F623, 0x1F625, 0x1F62E, 0x1F62F, 0x1F62A, 0x1F62B, 0x1F634, 0x1F60C,
            0x1F61B, 0x1F61C, 0x1F61D, 0x1F612, 0x1F613, 0x1F614, 0x1F615, 0x1F632,
            0x1F616, 0x1F61E, 0x1F61F, 0x1F624, 0x1F622, 0x1F62D, 0x1F626, 0x1F627,
            0x1F628, 0x1F629, 0x1F62C, 0x1F630, 0x1F631, 0x1F633, 0x1F635, 0x1F621,
            0x1F620, 0x1F637, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764,
            0x1F339, 0x1F389, 0x1F381, 0x1F525, 0x2B50, 0x1F31F, 0x1F4AF, 0x1F44C
    };

    /**
     * Parallel to EMOJI_CODE_POINTS: entry i is the text of code point i, filled in by the
     * constructor before the adapter is attached.
     */
    public final String[] emojis = new String[EMOJI_CODE_POINTS.length];
    public OnEmojiClickListener emojiClickListener;

    public EmojiPanel(Context context) {
        this(context, null);
    }

    public EmojiPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; i < EMOJI_CODE_POINTS.length; i++) {
            // Character.toChars gives two chars (a surrogate pair) for code points above 0xFFFF
            // and one char otherwise, so 0x2764 becomes a one-char string.
            emojis[i] = new String(Character.toChars(EMOJI_CODE_POINTS[i]));
        }
        // The table holds 72 entries, so eight columns give nine full rows.
        setNumColumns(8);
        setGravity(Gravity.CENTER);
        setAdapter(new EmojiAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (emojiClickListener != null) {
                    emojiClickListener.onEmojiClick(emojis[position]);
                }
            }
        });
    }

    public void setEmojiClickListener(OnEmojiClickListener listener) {
        this.emojiClickListener = listener;
    }

    private class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return emojis.length;
        }

        @Override
        public Object getItem(int position) {
            return emojis[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell already has its gravity, size and padding, so only its text is set
            // again; a new cell is configured once here.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                // 6dp in pixels, e.g. 12 at a density of 2.
                int padding = (int) (6 * parent.getResources().getDisplayMetrics().density);
                textView.setPadding(0, padding, 0, padding);
            }
            textView.setText(emojis[position]);
            return textView;
        }
    }
}
