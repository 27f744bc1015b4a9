package app.common.feature.mine.item;

import android.content.Context;

import com.talbevia.find.common.cell.MyQuestionCell;
import com.talbevia.framework.domain.Question;

/**
 * Row of MyQuestionActivity: the same card as the "my questions" tab.
 */
public class MyQuestionItemModel extends MyQuestionCell {

    public MyQuestionItemModel(Context context, Question question) {
        super(context, question);
    }
}
