package com.talbevia.find.image.multipic;

import java.util.ArrayList;
import java.util.List;

/**
 * One album folder (MediaStore bucket), or the "ALL" folder that holds every media.
 */
public class AlbumDirectory {

    public String id;
    public String name;
    public List<Photo> medias = new ArrayList<>();

    public AlbumDirectory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public List<Photo> getMedias() {
        return medias;
    }
}
