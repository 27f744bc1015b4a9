/*
 * Binds one MyAdmire record into MyAdoptCell's holder using the admire layout. Every field has a
 * fallback for a missing question or answer, so a reused holder never keeps values from an earlier
 * row. Tapping the row opens the question by id and reports the click to Sensors Data.
 */
package app.common.feature.mine.item;

import android.content.Context;
import android.view.View;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.cell.MyAdoptCell;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.qa.view.QuestionProfileActivity;
import com.talbevia.framework.domain.MyAdmire;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.CellFactory;

/**
 * Row of AdmireActivity: who sent how many flowers to which answer, and when. It uses the admire
 * card layout and holder of MyAdoptCell; tapping opens the question.
 */
public class AdmireItemModel extends BaseCell<MyAdoptCell.ViewHolder> {

    public Context context;
    public MyAdmire admire;

    public AdmireItemModel(Context context, MyAdmire admire) {
        this.context = context;
        this.admire = admire;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_my_admire;
    }

    @Override
    public CellFactory.ViewHolderCreator<MyAdoptCell.ViewHolder> getViewHolderCreator() {
        return MyAdoptCell.ViewHolder::new;
    }

    @Override
    public void bindData(MyAdoptCell.ViewHolder holder) {
        super.bindData(holder);
        // With no question the line is blank, not a bare "问: ".
        holder.question.setText(admire.getQuestion() == null ? "" : "问: " + admire.getQuestion().getQuestion());
        // The answer branch sets text, label and images; the else branch clears all three, so a
        // recycled view shows nothing left over from another row.
        if (admire.getAnswer() != null) {
            holder.answer.setText(admire.getAnswer().getAnswer());
            holder.labelLayout.setVisibility(View.VISIBLE);
            holder.labelLayout.showLabel(admire.getAnswer());
            ViewUtils.showImageNums(context, admire.getAnswer().getImages(), holder.cover, holder.imgNum);
        } else {
            holder.answer.setText("");
            holder.labelLayout.setVisibility(View.GONE);
            // The cast selects the String[] overload of showImageNums for a null argument.
            ViewUtils.showImageNums(context, (String[]) null, holder.cover, holder.imgNum);
        }
        // e.g. "小明 送了3朵红花"
        holder.commentCount.setText(admire.getNickName() + " 送了" + admire.getFlowerCount() + "朵红花");
        // The admire time is shown through DensityUtils.formatTime.
        holder.time.setText(DensityUtils.formatTime(admire.getAdmireTime()));
        holder.itemView.setOnClickListener(v -> {
            // Opens by question id, so the tap works even when getQuestion() is null and the
            // question line is blank.
            QuestionProfileActivity.start(context, admire.getQuestionId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
