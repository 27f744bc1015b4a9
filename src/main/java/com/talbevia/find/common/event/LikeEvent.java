package com.talbevia.find.common.event;

import android.content.Context;

import com.talbevia.framework.domain.Likeable;

/**
 * A like changed; type is the subject type, context is the screen that liked.
 */
public class LikeEvent {

    public final Context context;
    public final int type;
    public final Likeable likeable;

    public LikeEvent(Context context, int type, Likeable likeable) {
        this.context = context;
        this.type = type;
        this.likeable = likeable;
    }
}
