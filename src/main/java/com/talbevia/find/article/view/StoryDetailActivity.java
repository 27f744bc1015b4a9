/*
 * Story variant of the article detail screen. getType returns 1 so the presenter builds a story
 * head cell. Lifecycle calls and back-key handling are forwarded to the shared
 * GlobalPlayer.player.
 */
package com.talbevia.find.article.view;

import android.view.KeyEvent;

import com.talbevia.find.common.GlobalPlayer;

public class StoryDetailActivity extends ArticleDetailActivity {

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalPlayer.player.onDestroy(this);
        presenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the player is playing, the back key goes to the player first. The activity handles
        // the key only when the player returns false.
        if (KeyEvent.KEYCODE_BACK == keyCode && GlobalPlayer.player.isPlaying(this)) {
            if (GlobalPlayer.player.onKeyDown(this, keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        GlobalPlayer.player.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalPlayer.player.onResume(this);
    }
}
