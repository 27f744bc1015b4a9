/*
 * Reuses all of ProfileMomentCell's binding and click handling and swaps only the layout resource,
 * so that layout must supply the same view ids.
 */
package com.talbevia.find.common.cell;

import android.content.Context;

import com.talbevia.find.R;
import com.talbevia.framework.domain.Moment;

public class ProfileMomentCellVideoV extends ProfileMomentCell {

    public ProfileMomentCellVideoV(Context context, Moment moment) {
        super(context, moment);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_profile_moment_videov;
    }

}
