/*
 * Groups a column listing page's banner, titles, rule text and its columns.
 */
package com.talbevia.framework.domain;

import java.util.List;

public class ColumnPage {

    public int isOnColumn;
    public String bannerImg;
    public String title;
    public String subTitle;
    public List<Column> columnList;
    public String rule;
}
