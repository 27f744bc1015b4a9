/*
 * A vertical-video variant of DQVideoView that keeps all of its parent's behaviour and changes
 * only the layout init inflates, through the getLayout override.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talbevia.find.R;

/**
 * 竖屏类型视频播放布局
 */
public class DQVideoViewV extends DQVideoView {

    public DQVideoViewV(Context context) {
        super(context);
    }

    public DQVideoViewV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DQVideoViewV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.videoview_dq_custom_v;
    }

}
