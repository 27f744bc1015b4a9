/*
 * Turns MainRecommend entries into list cells and inserts them at the positions their 1-based
 * rowId asks for. forceInto writes into a live CellFactory, and mergeRecommend writes into a plain
 * cell list that holds a later page. Both build the cells the same way: theme cells come from the
 * experience DTOs, and the feed cell comes from getMomentModel. Before building, the recommend's
 * id, title and subTitle are copied onto those DTOs, so the DTOs are changed in place.
 * exposureForceInto reports a view for a recommend at most once per object and sends the request
 * on a background task.
 */
package com.talbevia.find.common.utils;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.cell.ExperienceCommonCell;
import com.talbevia.find.common.cell.MainBestThemeCell;
import com.talbevia.find.common.cell.MainRecommendThemeCell;
import com.talbevia.find.common.cell.MainVideoCell;
import com.talbevia.find.common.cell.MainVideoVCell;
import com.talbevia.find.common.cell.MomentCommonCell;
import com.talbevia.find.common.cell.MomentCommonCellVideoV;
import com.talbevia.find.common.cell.QAListCell;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.MomentQuestion;

import background.worker.BackgroundRunner;
import app.log.Logger;
import app.core.base.presenter.BaseFragment2;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.CellFactory;

import java.util.List;

public class ForceIntoHelper {

    /**
     * The exposured flag is set before the feed is checked. A recommend without a feed is
     * therefore marked too, and is never reported, even if a feed is attached to it later.
     */
    public static void exposureForceInto(MainRecommend recommend) {
        if (recommend.exposured) return;
        recommend.exposured = true;
        final MomentQuestion feed = recommend.feedFDto;
        if (feed != null) {
            // The report runs off the calling thread. Any exception from addViewInfo is logged
            // under "common-http" and swallowed, and the recommend stays marked as exposed.
            BackgroundRunner.submit(1, () -> {
                try {
                    GroupApi.getInstance().addViewInfo(feed.getObjectId(), recommend.pageId, feed.getSubjectType());
                } catch (Exception ex) {
                    Logger.error("common-http", ex);
                }
            });
        }
    }

    // 按 rowId 把推荐内容插入到对应位置
    public static void forceInto(int base, CellFactory cellFactory, List<MainRecommend> recommends, BaseFragment2 fragment, boolean localTest) {
        if (recommends == null) return;
        int index;

        for (MainRecommend recommend : recommends) {
            // rowId is 1-based and base shifts it past any cells that sit before the
            // recommendations; for example rowId 3 with base 1 gives index 3. Each add moves
            // everything at or after index down by one. A recommend with a larger rowId that is
            // handled earlier is therefore pushed down by later ones with smaller rowIds.
            index = recommend.rowId - 1 + base;
            // As in mergeRecommend, a row past the loaded cells is left for mergeRecommend to
            // place when its page arrives; add(index) would throw there.
            if (index < 0 || index > cellFactory.getItemCount()) continue;

            // The theme DTO takes the recommend's id, title and subTitle before its cell is built,
            // so the cell and the DTO show the same element data.
            if (recommend.experienceVideoDto != null) {
                recommend.experienceVideoDto.elementId = recommend.id;
                recommend.experienceVideoDto.title = recommend.title;
                recommend.experienceVideoDto.subTitle = recommend.subTitle;
                cellFactory.add(index, new MainRecommendThemeCell(fragment.getActivity(),
                        recommend.experienceVideoDto, recommend));
            }
            // When both theme DTOs are present, both cells go in at the same index. The best-theme
            // cell is added second, so it ends up above the video-theme cell.
            if (recommend.experienceBestFeelDto != null) {
                recommend.experienceBestFeelDto.elementId = recommend.id;
                recommend.experienceBestFeelDto.title = recommend.title;
                recommend.experienceBestFeelDto.subTitle = recommend.subTitle;
                cellFactory.add(index, new MainBestThemeCell(fragment.getActivity(),
                        recommend.experienceBestFeelDto, recommend));
            }

            BaseCell cell = getMomentModel(recommend, localTest, fragment);
            // Like the theme cells, the feed cell is placed at index and ends up in front of them.
            if (cell != null) cellFactory.add(index, cell);
        }
    }

    /**
     * Chooses the feed cell for a recommend, or returns null. It returns null when there is no
     * feed, when localTest has no moment, or when subjectType is not 1, 6 or 10. In localTest mode
     * subjectType is ignored: only the moment's video orientation decides between the vertical and
     * the regular video cell.
     */
    public static BaseCell getMomentModel(MainRecommend recommend, boolean localTest, BaseFragment2 fragment) {
        MomentQuestion feed = recommend.feedFDto;
        if (feed != null) {
            if (localTest) {
                if (recommend.feedFDto.getMomentDto() != null) {
                    Moment m = recommend.feedFDto.getMomentDto();
                    m.elementId = recommend.id;
                    // The orientation comes from the jz_wh query parameter of the video URL, read
                    // by ViewUtils.isVerticalVideo. A URL without that parameter counts as not
                    // vertical.
                    if (ViewUtils.isVerticalVideo(m.getVideoUrl())) {
                        return new MainVideoVCell(fragment, m, recommend);
                    } else {
                        return new MainVideoCell(fragment, m, recommend);
                    }

                }
            } else {
                // subjectType picks the cell: 1 builds a question cell from getQuestionDto, 6
                // builds a moment cell from getMomentDto, and 10 builds an experience card from
                // getMomentCardDto.
                if (feed.getSubjectType() == 1) {
                    return new QAListCell(fragment.getActivity(), feed.getQuestionDto(), recommend);
                } else if (feed.getSubjectType() == 6) {
                    if (ViewUtils.isVerticalVideo(feed.getMomentDto().getVideoUrl())) {
                        return new MomentCommonCellVideoV(fragment, fragment.getActivity(), feed.getMomentDto(), recommend);
                    } else {
                        return new MomentCommonCell(fragment, fragment.getActivity(), feed.getMomentDto(), recommend);
                    }

                } else if (feed.getSubjectType() == 10) {
                    return new ExperienceCommonCell(fragment.getActivity(),
                            feed.getMomentCardDto(), recommend);
                }
            }
        }

        return null;
    }

    /**
     * Works like forceInto, but targets a cell list for a page that arrives later. totalPageSize
     * is subtracted so that a rowId counted over the whole feed maps into this list.
     */
    public static void mergeRecommend(int base, int totalPageSize, List<BaseCell<?>> cellModels, List<MainRecommend> recommends, BaseFragment2 fragment, boolean localTest) {
        if (recommends == null) return;
        int index;
        for (MainRecommend recommend : recommends) {
            // For example, rowId 25 with totalPageSize 20 and base 0 gives index 4, the fifth slot
            // of this page's list.
            index = recommend.rowId - 1 - totalPageSize + base;

            // 位置不在当前列表范围内的推荐跳过
            if (index < 0 || index > cellModels.size()) continue;
            // An index equal to cellModels.size() is allowed and appends to the list. Recommends
            // that fall outside the list are skipped here and are not kept for later.
            if (recommend.experienceVideoDto != null) {
                recommend.experienceVideoDto.elementId = recommend.id;
                recommend.experienceVideoDto.title = recommend.title;
                recommend.experienceVideoDto.subTitle = recommend.subTitle;
                cellModels.add(index, new MainRecommendThemeCell(fragment.getActivity(),
                        recommend.experienceVideoDto, recommend));
            }
            if (recommend.experienceBestFeelDto != null) {
                recommend.experienceBestFeelDto.elementId = recommend.id;
                recommend.experienceBestFeelDto.title = recommend.title;
                recommend.experienceBestFeelDto.subTitle = recommend.subTitle;
                cellModels.add(index, new MainBestThemeCell(fragment.getActivity(),
                        recommend.experienceBestFeelDto, recommend));
            }

            // As in forceInto, the feed cell is added last at index, so it ends up in front of any
            // theme cells for the same recommend.
            BaseCell cell = getMomentModel(recommend, localTest, fragment);
            if (cell != null) cellModels.add(index, cell);
        }
    }


}
