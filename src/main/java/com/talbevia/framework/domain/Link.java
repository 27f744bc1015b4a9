/*
 * Serializable holder for a link's icon URL, title and target URL.
 */
package com.talbevia.framework.domain;

import java.io.Serializable;

public class Link implements Serializable {

    public String iconurl;
    public String title;
    public String url;
}
