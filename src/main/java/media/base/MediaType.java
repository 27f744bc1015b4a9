/*
 * Enumerates the two media kinds handled: image and video.
 */
package media.base;

public enum MediaType {
    IMAGE,
    VIDEO
}
