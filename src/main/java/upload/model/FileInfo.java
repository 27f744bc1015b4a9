/*
 * Serializable record of a file's path, name, checksum, URL and token.
 */
package upload.model;

import java.io.Serializable;

public class FileInfo implements Serializable {
    public String path;
    public String name;
    public String checksum;
    public String url;
    public String token;
}
