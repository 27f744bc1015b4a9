/*
 * Carries an upload result: code, message, upload URL, error list, file key and request id, each
 * with a getter, plus etag and region reachable only as public fields.
 */
package upload.model;

import java.util.List;

public class UploadResponse {
    public Integer code;
    public String message;
    public String uploadUrl;
    public List<String> errors;

    public String fileKey;
    public String requestId;

    public String etag;
    public String region;

    public UploadResponse() {
        Boolean.valueOf(true);
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public List<String> getErrors() {
        return errors;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getRequestId() {
        return requestId;
    }
}
