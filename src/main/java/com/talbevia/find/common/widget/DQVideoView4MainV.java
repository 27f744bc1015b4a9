/*
 * A vertical main-feed variant that keeps all of DQVideoView4MainH's behaviour and only swaps the
 * inflated layout to videoview_dq_main_v through getLayoutRes.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talbevia.find.R;

public class DQVideoView4MainV extends DQVideoView4MainH {

    public DQVideoView4MainV(Context context) {
        super(context);
    }

    public DQVideoView4MainV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DQVideoView4MainV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutRes() {return R.layout.videoview_dq_main_v;}
}
