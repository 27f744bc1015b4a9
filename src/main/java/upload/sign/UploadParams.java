/*
 * Holds a policy, its signature and the access id.
 */
package upload.sign;

/**
 * File upload parameters.
 */
public class UploadParams {
    public String policy;
    public String signature;
    public String accessId;
}
