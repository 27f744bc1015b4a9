package com.talbevia.find.user.view;

import android.view.View;

/* package */ final class ContentClickListener implements View.OnClickListener {

    /**
     * Single stateless instance shared by every use.
     */
    static final ContentClickListener INSTANCE = new ContentClickListener();

    private ContentClickListener() {

    }

    /**
     * Having a listener makes the view clickable and keep its taps.
     */
    @Override
    public void onClick(View v) {
        // Consumes the click so it does not reach the views behind
    }
}
