/*
 * Binds one Group into a row: a rounded cover, the name, join-count text, and an action button
 * whose label and selected state follow group.isJoined(). The row always launches
 * GroupProfileActivity. The action launches it only for a joined group; otherwise it hands the
 * group and the button to GroupActions.join. Both listeners are set on every bind, replacing those
 * of the previous row in a reused holder.
 */
package app.common.feature.mine.item;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.group.view.GroupProfileActivity;
import com.talbevia.framework.domain.Group;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.Dimens;
import app.image.ImageLoader;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;
import core.app.main.group.presenter.GroupActions;

/**
 * Row of a group list (MyGroupActivity): cover, name and counts; the row opens the group, the
 * action joins it or, once joined, opens it too.
 */
public class GroupItemModel extends BaseCell<GroupItemModel.ViewHolder> {

    public Activity activity;
    public Group group;

    public GroupItemModel(Activity activity, Group group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_item_group_style2;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // All four corners use the same radius, Dimens.CORNER_RADIUS, which is copied from
        // UserSession.cornerCard.
        ImageLoader coverLoader = ImageLoader.forUrl(group.getCover());
        coverLoader.radius(Dimens.CORNER_RADIUS, Dimens.CORNER_RADIUS, Dimens.CORNER_RADIUS, Dimens.CORNER_RADIUS);
        coverLoader.into(activity, holder.cover, null);
        holder.title.setText(group.getName());
        // The timestamp view shows the join-count string, not a time.
        holder.timestamp.setText(group.getJoinCountStr());
        // The group id rides on the button as its tag, so code holding only the button can tell
        // which group it belongs to.
        holder.action.setTag(group.getId());
        holder.action.setSelected(group.isJoined());
        // The label is a string resource chosen by joined state: haveLook when joined, join
        // otherwise.
        holder.action.setText(group.isJoined() ? R.string.haveLook : R.string.join);
        holder.action.setOnClickListener(v -> {
            // isJoined() is read when the button is clicked, not captured at bind time, so the
            // click follows the group's state at that moment.
            if (group.isJoined()) {
                GroupProfileActivity.launch(activity, group);
            } else {
                // The button itself is passed along with the group, so the join call can act on
                // the view that was tapped.
                GroupActions.join(group, holder.action, false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.itemView.setOnClickListener(v -> {
            GroupProfileActivity.launch(activity, group);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public static class ViewHolder extends BaseViewHolder {

        public ImageView cover;
        public TextView title;
        public TextView timestamp;
        public TextView action;

        /**
         * Views are looked up by id once per holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
            timestamp = itemView.findViewById(R.id.timestamp);
            action = itemView.findViewById(R.id.action);
        }
    }
}
