/*
 * Contract for items with an id and an int favourite flag.
 */
package com.talbevia.framework.domain;

public interface Collectionable {
    void setFavorite(int isCollect) ;
    int getFavorite() ;
    long getId() ;
}
