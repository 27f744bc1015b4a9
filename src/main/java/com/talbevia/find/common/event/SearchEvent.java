package com.talbevia.find.common.event;

/**
 * A search was made with this key.
 */
public class SearchEvent {

    public final String searchKey;

    public SearchEvent(String searchKey) {
        this.searchKey = searchKey;
    }
}
