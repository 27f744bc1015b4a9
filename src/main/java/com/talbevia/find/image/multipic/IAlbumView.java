package com.talbevia.find.image.multipic;

import b.i.a.c_2;

import java.util.List;

public interface IAlbumView {

    /**
     * Called when the take-photo cell is clicked.
     */
    void tokePhoto();

    /**
     * Receives the presenter's own selection list.
     */
    void onSelectPhotoChanged(List<Photo> mSelectedMedias);

    c_2 getContext();
}
