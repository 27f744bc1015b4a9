/*
 * Groups a title, subtitle, banner list and integer ids as plain public fields.
 */
package com.talbevia.framework.domain;

import java.util.List;

public class DiscoverTitle {
	public int id;
	public int pageId;
	public String title;
	public int type;
	public List<Banner> banners;
	public String subTitle;
	public int listId;
	public int rowId;

}
