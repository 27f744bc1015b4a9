/*
 * Stateless singleton back listener for the video playback control. It forwards the control view
 * and its visibility to BaseDQVideoView.shouldAutoPlay and returns false whatever the visibility
 * is.
 */
package app.core.ui.common.video;

import android.view.View;

import com.talbevia.find.common.widget.BaseDQVideoView;
import com.galravan.player.ui.ExoVideoPlaybackControlView;

public final class VideoControlVisibilityListener implements ExoVideoPlaybackControlView.BackListener {
    public static final VideoControlVisibilityListener INSTANCE = new VideoControlVisibilityListener();

    private VideoControlVisibilityListener() {
    }

    @Override
    public final boolean onBack(View videoControlView, boolean visibility) {
        BaseDQVideoView.shouldAutoPlay(videoControlView, visibility);
        return false;
    }
}
