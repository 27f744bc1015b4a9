/*
 * Holds a file path parsed into a Uri, plus a label the constructor leaves unset.
 */
package app.player;

import android.net.Uri;

public class MediaItem implements Playable {
	public Uri    uri;
	public String label;

	public MediaItem(String filePath) {
		this.uri = Uri.parse(filePath);
	}
}
