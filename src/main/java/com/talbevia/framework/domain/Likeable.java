/*
 * Contract for an item's like flag, like count and id.
 */
package com.talbevia.framework.domain;

public interface Likeable {
    int getIsLike();

    void setIsLike(int isLike);

    long getId();

    int getLikeCount();

    void setLikeCount(int count);
}
