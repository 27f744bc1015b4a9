/*
 * Values a content item exposes for logging: id, title, date, type, author, theme and flags.
 */
package com.talbevia.framework.domain;

public interface ILoggerContent {
    int getIsBest();

    boolean isLogEvent();

    String getTitle();

    String getCreateDate();

    String getContentTypeStr();

    long getId();

    String getUserType();

    long getUserId();

    String getThemeName();

}
