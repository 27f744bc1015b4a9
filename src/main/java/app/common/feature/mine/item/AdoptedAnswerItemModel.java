package app.common.feature.mine.item;

import android.content.Context;

import com.talbevia.find.common.cell.MyAdoptCell;
import com.talbevia.framework.domain.Answer;

/**
 * Row of MyAdoptActivity: the same card as the adopted-answers tab.
 */
public class AdoptedAnswerItemModel extends MyAdoptCell {

    public AdoptedAnswerItemModel(Context context, Answer answer) {
        super(context, answer);
    }
}
