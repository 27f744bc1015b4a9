package app.player;

/**
 * Something the player module can play. MediaItem is the one kind the app hands to
 * com.galravan.player.ui.ExoVideoView.
 */
public interface Playable {
}
