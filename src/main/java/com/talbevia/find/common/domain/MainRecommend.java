/*
 * Data holder for one mixed recommendation block. It can carry a video, a best-experience block, a
 * feed item or banners, along with page, list and row position ids and an exposured flag.
 */
package com.talbevia.find.common.domain;

import com.talbevia.framework.domain.Banner;
import com.talbevia.framework.domain.MomentQuestion;

import java.util.List;

/**
 * 综合组件 dto
 */
public class MainRecommend {

    public long id;

    public int type;

    public String title;

    public String subTitle;

    public boolean exposured;

    public MainExperienceVideo experienceVideoDto;

    public MainExperienceBestFeel experienceBestFeelDto;

    public MomentQuestion feedFDto;

    public List<Banner> banners;

    public int pageId;

    public int listId;

    public int rowId;
}
