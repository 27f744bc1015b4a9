/*
 * Data holder for a video component, with a heading, the video's id, cover, name and view count,
 * the users shown with it and a list of moments.
 */
package com.talbevia.find.common.domain;

import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.NestUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频组件 dto
 */
public class MainExperienceVideo {

    public String title;

    public String subTitle;

    public long elementId;

    public long id;

    public String cover;

    public String name;

    public int views;

    public List<NestUser> userInfo;

    public List<Moment> vlist;

    /**
     * Builds a new list on each call, in the same order as userInfo, with whatever getAvatarUrl
     * returns for each user. A null userInfo yields an empty list rather than null.
     */
    public List<String> getAvatars() {
        List<String> avatars = new ArrayList<>();
        if (userInfo != null) {
            for (NestUser nestUser : userInfo) {
                avatars.add(nestUser.getAvatarUrl());
            }
        }
        return avatars;
    }
}
