package upload.extra;

/**
 * Extra data a caller attaches to an UploadRequest; UploadRequest only carries it along.
 */
public class UploadExtras {
}
