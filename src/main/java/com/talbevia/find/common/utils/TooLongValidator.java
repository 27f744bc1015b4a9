/*
 * Caps text length measured in GBK bytes while the user types. After each change it removes
 * trailing characters until the byte count is at most maxlen, tells the listener once per removed
 * character, and writes "len/maxlen" into the counter TextView. The autoInput flag guards against
 * re-entry: deleting from the Editable fires afterTextChanged again, and that nested call returns
 * at once while the flag is false.
 */
package com.talbevia.find.common.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.log.Logger;

public class TooLongValidator implements TextWatcher {
    public final static String TAG = TooLongValidator.class.getSimpleName();
    public int maxlen;
    public boolean autoInput = true;
    public TextView textView;
    public TooLongListener listener = null;

    public TooLongValidator(int maxlen, TextView textView) {
        this.maxlen = maxlen;
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A maxlen of zero or less turns the limit off, and the counter is not updated in that
        // case.
        if (!autoInput || maxlen <= 0) return;
        try {
            int len;
            autoInput = false;
            do {
                // In GBK a Chinese character takes 2 bytes and an ASCII character takes 1. For
                // example, with maxlen 4, "ab中文" is 6 bytes; the last character is dropped,
                // leaving "ab中" at 4 bytes, and the counter reads "4/4".
                len = s.toString().getBytes("GBK").length;
                if (len > maxlen) {// 如果超过限制长度，删掉最后一个字符
                    // The character removed is always the last one in the text, not necessarily
                    // the one just typed at the cursor.
                    int selEndIndex = s.length() - 1;
                    s = s.delete(selEndIndex, selEndIndex + 1);
                    if (listener != null) listener.onExceeded(textView, s, s.length());
                }
            } while (len > maxlen);
            autoInput = true;
            if (textView != null) {
                textView.setText(len + "/" + maxlen);
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    public void setMaxLength(int maxlen) {
        this.maxlen = maxlen;
    }

    public TooLongValidator setTooLongListener(TooLongListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Receives the counter TextView given to the constructor, the text left after one deletion,
     * and that text's length.
     */
    public static interface TooLongListener {
        void onExceeded(TextView textView, CharSequence source, int selEndIndex);
    }
}
