/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.talbevia.find;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE ="com.talbevia.find.permission.JPUSH_MESSAGE";
    }
}
