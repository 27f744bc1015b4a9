package com.talbevia.find.common.event;

/**
 * Posted when the tab at this index has been opened, so its unread count is read.
 */
public class BubbleReadEvent {

    public final int index;

    public BubbleReadEvent(int index) {
        this.index = index;
    }
}
