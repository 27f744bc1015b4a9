/*
 * Renders one activity entry in a cell-based list. The constructor stores the activity, the
 * context and a flag. getViewHolderCreator and getLayoutRes tell the framework how to inflate and
 * wrap the row, and bindData then fills the holder's views. Binding reports an element-show event
 * with the 1-based adapter position, toggles a shortcut to the recommended pro list, picks a
 * status badge, loads the cover and wires a row click that routes by activity state. The stored
 * context serves analytics, image loading and every navigation from the row.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.discovery.view.RecommendProListActivity;
import com.talbevia.find.qa.view.ActivityProfileActivity;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.ActivityInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.Dimens;
import app.image.ImageLoader;
import app.toast.Toaster;
import com.talbevia.framework.cement.CellFactory;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;

public class ActivityListCell extends BaseCell<ActivityListCell.ViewHolder> {

    public ActivityInfo activityInfo;
    public Context context;
    /**
     * When true, bindData shows the background and a link that opens the recommended pro list; the
     * two-argument constructor leaves it false.
     */
    public boolean showProfession;

    public ActivityListCell(Context context, ActivityInfo activityInfo) {
        this(context, activityInfo, false);
    }

    public ActivityListCell(Context context, ActivityInfo activityInfo,
                            boolean showProfession) {
        this.activityInfo = activityInfo;
        this.context = context;
        this.showProfession = showProfession;
    }

    /**
     * Looks up each view once per inflated row, so bindData only reads these fields and never
     * searches the view hierarchy.
     */
    public static class ViewHolder extends BaseViewHolder {
        public ImageView activityLabel;
        public ImageView cover;
        public TextView time;
        public TextView username;
        public TextView des;
        public View background;
        public TextView professionGoto;

        public ViewHolder(View itemView) {
            super(itemView);
            activityLabel = itemView.findViewById(R.id.activity_ing);
            cover = itemView.findViewById(R.id.cover);
            time = itemView.findViewById(R.id.time);
            username = itemView.findViewById(R.id.username);
            des = itemView.findViewById(R.id.des);
            background = itemView.findViewById(R.id.background);
            professionGoto = itemView.findViewById(R.id.professionGoto);
        }
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_activity;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // The position is read once at bind time and captured by the click lambda; analytics get
        // pos + 1, so the first row reports 1.
        int pos = holder.getAdapterPosition();

        ShenceEvent.eventElementShow(context, "专业服务",
                String.valueOf(activityInfo.getId()), activityInfo.getTitle(), pos + 1);

        // Both branches set visibility explicitly because a recycled holder keeps whatever state a
        // previous bind left on it.
        if (showProfession) {
            holder.background.setVisibility(View.VISIBLE);
            holder.professionGoto.setVisibility(View.VISIBLE);
            holder.professionGoto.setOnClickListener(v -> {
                ShenceEvent.eventElementClick(context, "查看全部PRO", null, null, -1);
                RecommendProListActivity.start(context, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            holder.background.setVisibility(View.GONE);
            holder.professionGoto.setVisibility(View.GONE);
        }


        // The badge appears only while isActivitying is true; a status of 0 selects one drawable,
        // and any other status selects the other.
        if (activityInfo.isActivitying()) {
            holder.activityLabel.setVisibility(View.VISIBLE);
            if (activityInfo.getActivityStatus() == 0) {
                holder.activityLabel.setImageResource(R.drawable.icon_activity_should_ing);
            } else {
                holder.activityLabel.setImageResource(R.drawable.icon_activity_ing);
            }
        } else {
            holder.activityLabel.setVisibility(View.GONE);
        }

        ImageLoader imageLoader = ImageLoader.forUrl(activityInfo.getImageUrlT());
        // The same card corner size is passed as padding on all four sides of the loaded cover.
        int corner = Dimens.cornerCard;
        imageLoader.setPadding(corner, corner, corner, corner);
        imageLoader.into(context, holder.cover, null);

        // TextUtils.isEmpty treats null as empty; INVISIBLE rather than GONE keeps the time slot's
        // space, so rows with and without a time line up.
        if (!TextUtils.isEmpty(activityInfo.getTime())) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(activityInfo.getTime());
        } else {
            holder.time.setVisibility(View.INVISIBLE);
        }


        holder.username.setText(activityInfo.getLeadIn());
        holder.des.setText(activityInfo.getTitle());

        holder.itemView.setOnClickListener(v -> {
            ShenceEvent.eventElementClick(context, "大V坐诊",
                    String.valueOf(activityInfo.getId()), activityInfo.getTitle(), pos + 1);
            // An ongoing activity opens its URL through GotoExecutor with type 2. Otherwise a
            // subject id above 0 opens the activity profile screen, and 0 or below only shows a
            // toast saying the activity has ended.
            if (activityInfo.isActivitying()) {
                GotoExecutor.execute(context, 2, UserApi.getActivityUrl(activityInfo.getId()));
            } else if (activityInfo.getSubjectId() > 0) {
                ActivityProfileActivity.start(context, activityInfo.getId());
            } else {
                Toaster.showWhenForeground("活动已经结束");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
