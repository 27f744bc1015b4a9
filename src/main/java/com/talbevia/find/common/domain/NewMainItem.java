/*
 * Feed item data holder that can carry a moment or a recommendation. Its identity for equality and
 * hashing is its id alone.
 */
package com.talbevia.find.common.domain;

import com.talbevia.framework.domain.Moment;

public class NewMainItem {

    public NewMainItem() {
    }

    /**
     * Builds an instance holding only an id, which is all that equals compares.
     */
    public NewMainItem(long id) {
        this.id = id;
    }

    public long id;

    public int subjectType;

    public int followRecord;

    public Moment momentDto;

    public NewMainRecommend recommendDto;

    public long objectId;

    /**
     * Two items with the same id are equal even if every other field differs; any non-NewMainItem,
     * including null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NewMainItem) {
            NewMainItem item = (NewMainItem) obj;
            return item.id == id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, as Long.hashCode does, so equal ids always
        // hash alike.
        return (int) (id ^ (id >>> 32));
    }
}
