package com.talbevia.find.common.event;

import android.content.Context;

/**
 * A theme was followed (follow true) or left; context is the screen that did it.
 */
public class ThemeFollowEvent {

    public final Context context;
    public final long themeId;
    public final boolean follow;

    public ThemeFollowEvent(Context context, long themeId, boolean follow) {
        this.context = context;
        this.themeId = themeId;
        this.follow = follow;
    }
}
