/*
 * Pairs an access id with a secret key as public fields.
 */
package upload.model;

public class Credentials {
    public String accessId;
    public String secretKey;
}
