package com.talbevia.framework.domain;

/**
 * Plain holder of icon URL, title and target URL; iconurl is all lower case.
 */
public class Link {

    public String iconurl;
    public String title;
    public String url;
}
