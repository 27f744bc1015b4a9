package com.talbevia.find.common.event;

import android.content.Context;

/**
 * A vote on a topic feed; context is the screen that voted.
 */
public class DingEvent {

    public final long id;
    public final Context context;

    public DingEvent(long id, Context context) {
        this.id = id;
        this.context = context;
    }
}
