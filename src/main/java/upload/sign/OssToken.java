/*
 * Holds a temporary key and secret pair as public fields.
 */
package upload.sign;

public class OssToken {

    public String stsKey;

    public String stsSecret;
}
