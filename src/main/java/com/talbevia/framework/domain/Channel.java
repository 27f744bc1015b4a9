/*
 * Plain channel record: id, name, checked flag and icon URL.
 */
package com.talbevia.framework.domain;

public class Channel {
	
	public long id;
	
	public String name;
	
	public int checked;
	
	public String imgUrl;  /** 频道图片Icon **/


}
