/*
 * Holds a shared tag string for log output.
 */
package com.talbevia.find.common;

public interface LogTag {
    String MAIN = "adventure-main";
}
