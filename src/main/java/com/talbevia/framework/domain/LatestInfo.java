/*
 * Describes a release record: app and version numbers, name, download link, description, creation
 * time, enabled flag.
 */
package com.talbevia.framework.domain;

public class LatestInfo {

    public int app;
    public int version;
    public long id;
    public String name;
    public String downloadUrl;
    public String description;
    public String createTime;
    public boolean enabled;
}
