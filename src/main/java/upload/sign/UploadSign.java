/*
 * Holds expiration, host, callback URL and target dir; only callbackUrl has a getter.
 */
package upload.sign;

public class UploadSign {
    public String expiration;
    public String host;
    public String callbackUrl;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String dir;
}
