package com.talbevia.find.user.view;

import android.view.View;

/* package */ final class RuleClickListener implements View.OnClickListener {

    /**
     * Single stateless instance shared by every use.
     */
    static final RuleClickListener INSTANCE = new RuleClickListener();

    private RuleClickListener() {

    }

    /**
     * Present only to claim the click.
     */
    @Override
    public void onClick(View v) {
        // Consumes the click so it does not reach the views behind
    }
}
