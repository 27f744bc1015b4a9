/*
 * Describes one upload: local file, bucket, object key, token, a priority defaulting to 1, extras
 * and a listener.
 */
package upload.model;

import upload.extra.UploadExtras;
import app.util.DensityUtils;

public class UploadRequest {
    public String filePath;
    public String bucket;
    public String objectKey;
    public String accessToken;
    public int priority = 1;
    public UploadExtras extras;
    public UploadResponse listener;

    /**
     * Whether the given request has the same non-empty file path, bucket, object key and access token.
     */
    public boolean isSameRequest(UploadRequest request) {
        if (request == null) {
            return false;
        }

        // Only the argument's fields are tested with DensityUtils.isEmpty; this object's fields
        // need only equal them, so a null here fails equals. Priority, extras and listener are
        // ignored.
        if (!DensityUtils.isEmpty(request.filePath) && request.filePath.equals(filePath) &&
            !DensityUtils.isEmpty(request.bucket) && request.bucket.equals(bucket) &&
            !DensityUtils.isEmpty(request.objectKey) && request.objectKey.equals(objectKey) &&
            !DensityUtils.isEmpty(request.accessToken) && request.accessToken.equals(accessToken) && !DensityUtils.isEmpty(request.accessToken) && request.accessToken.equals(accessToken)) {
            return true;
        }

        return false;
    }
}
