package com.talbevia.find.common.event;

/**
 * The unread message count shown as the tab badge.
 */
public class BubbleCountEvent {

    public final int total;

    public BubbleCountEvent(int total) {
        this.total = total;
    }
}
