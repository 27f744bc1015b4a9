/*
 * Plain data holder for one best-experience block: a title, a subtitle, an element id and the
 * Theme entries it lists.
 */
package com.talbevia.find.common.domain;

import com.talbevia.framework.domain.Theme;

import java.util.List;

/**
 * 最精彩体验组件 dto
 */
public class MainExperienceBestFeel {

    public String title;

    public String subTitle;

    public long elementId;

    /**
     * 体验详情
     */
    public List<Theme> experienceList;

}
