/*
 * Holds one video item and answers the logging content interface from it. Values about the user
 * come from the nested user and fall back to -1 or null when there is none. The best flag,
 * log-event flag, content type label and theme name are fixed, while the title and create date are
 * the name and createTime fields.
 */
package com.talbevia.framework.domain;

import java.io.Serializable;

/**
 * One video of a column (an entry of Column.vlist), with the user who made it.
 */
public class ColumnItem implements ILoggerContent, Serializable {

    public long id;
    public String name;
    public String imgUrl;
    public String videoUrl;
    public String synopsis;
    public int views;
    public String createTime;
    public NestUser user;

    @Override
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public int getViews() {
        return views;
    }

    public NestUser getUser() {
        return user;
    }

    /** -1 when the item has no user. */
    @Override
    public long getUserId() {
        return user == null ? -1 : user.getId();
    }

    @Override
    public String getUserType() {
        // null when there is no user, as is the avatar below.
        return user == null ? null : user.getUserType();
    }

    public String getUserImgUrl() {
        return user == null ? null : user.getAvatarUrl();
    }

    @Override
    public int getIsBest() {
        // Fixed at -1 for every column item, not read from any field.
        return -1;
    }

    @Override
    public boolean isLogEvent() {
        return false;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getCreateDate() {
        return createTime;
    }

    @Override
    public String getContentTypeStr() {
        return "专栏";
    }

    @Override
    public String getThemeName() {
        return null;
    }
}
