/*
 * Plain holder for one full-search result: content, type, id, creation time.
 */
package com.talbevia.framework.domain;

public class FullSearchBean {
    public String content;
    public int type;
    public long id;
    public String createTime;
}
