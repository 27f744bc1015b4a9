/*
 * Data holder for a recommendation inside a feed item: a title, a subtitle and an optional video,
 * best-experience or feed-item payload.
 */
package com.talbevia.find.common.domain;

import com.talbevia.framework.domain.MomentQuestion;

/**
 * 综合组件 dto
 */
public class NewMainRecommend {

    public String title;

    public String subTitle;

    public MainExperienceVideo experienceVideoDto;

    public MainExperienceBestFeel experienceBestFeelDto;

    public MomentQuestion feedFDto;

}
