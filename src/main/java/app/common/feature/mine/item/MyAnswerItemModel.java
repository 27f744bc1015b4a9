package app.common.feature.mine.item;

import android.content.Context;

import com.talbevia.find.common.cell.MyAnswerCell;
import com.talbevia.framework.domain.Answer;

/**
 * Row of MyAnswerActivity: the same card as the "my answers" tab.
 */
public class MyAnswerItemModel extends MyAnswerCell {

    public MyAnswerItemModel(Context context, Answer answer) {
        super(context, answer);
    }
}
