/*
 * Callbacks the album presenter uses to reach its screen: taking a photo, selection changes and
 * the host activity.
 */
package com.talbevia.find.image.multipic;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

public interface IAlbumView {

    void tokePhoto();

    void onSelectPhotoChanged(List<Photo> mSelectedMedias);

    FragmentActivity getContext();
}
