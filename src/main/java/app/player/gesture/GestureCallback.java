package app.player.gesture;

/**
 * What PlayerGestureListener reports its volume, brightness and seek gestures to. The control
 * view's ExoVideoPlaybackControlView.GestureCallbackImpl is the one implementation; the listener
 * reaches that view through its outer field.
 */
public interface GestureCallback {
}
