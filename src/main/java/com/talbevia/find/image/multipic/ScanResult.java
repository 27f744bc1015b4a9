/*
 * Plain data holder for one media scan: a flag, a count and three lists of album directories.
 */
package com.talbevia.find.image.multipic;

import java.util.ArrayList;

public class ScanResult {

	public boolean showImage;
	public int newPosPhotoLength;
	public ArrayList<AlbumDirectory> pictureDirectories;
	public ArrayList<AlbumDirectory> videoDirectories;
	public ArrayList<AlbumDirectory> albumDirectories;
	
}
