/*
 * Abstract holder for a raw byte array and its int size.
 */
package media.base;

public abstract class MediaData {
  public byte[] data;
  public int size;
}
