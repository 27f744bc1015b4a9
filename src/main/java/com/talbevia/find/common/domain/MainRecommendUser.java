/*
 * Pairs a user with that user's feed items. validOne and validTwo report whether the first or
 * second item has a moment with at least one attachment.
 */
package com.talbevia.find.common.domain;

import com.talbevia.framework.domain.MomentQuestion;
import com.talbevia.framework.domain.NestUser;

import java.util.List;

public class MainRecommendUser {

    public NestUser userDto;

    public List<MomentQuestion> feedFDtoList;

    /**
     * The checks run left to right, so get(0) is reached only when the list is non-null and
     * non-empty. A null or empty list, a missing moment or no attachments all give false.
     */
    public boolean validOne() {
        return feedFDtoList != null && feedFDtoList.size() > 0 && feedFDtoList.get(0).getMomentDto() != null
                && feedFDtoList.get(0).getMomentDto().getAttachments() != null
                && feedFDtoList.get(0).getMomentDto().getAttachments().size() > 0;
    }

    /**
     * Same checks on the second item. A list holding one entry gives false because size() > 1
     * fails before get(1) runs.
     */
    public boolean validTwo() {
        return feedFDtoList != null && feedFDtoList.size() > 1 && feedFDtoList.get(1).getMomentDto() != null
                && feedFDtoList.get(1).getMomentDto().getAttachments() != null
                && feedFDtoList.get(1).getMomentDto().getAttachments().size() > 0;
    }
}
