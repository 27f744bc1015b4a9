/*
 * Grid cell for one recommended group. bindData loads the rounded cover, shows the name and a
 * check mark, and installs a tap handler that flips the group's flag in place. The flag lives on
 * the Group object itself, so whoever holds the list of groups can read which ones were picked.
 */
package core.app.main.common.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.framework.domain.Group;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.Dimens;
import app.image.ImageLoader;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

/**
 * One group in the recommend grid. Tapping it toggles the group's flag, which marks it to be joined.
 */
public class RecommendGroupItem extends BaseCell<RecommendGroupItem.ViewHolder> {

    public Context context;
    public Group group;

    public RecommendGroupItem(Context context, Group group) {
        this.context = context;
        this.group = group;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_item_recommend_group;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public int getSpanSize(int spanCount, int position, int itemCount) {
        // Always one column, so a grid with N columns shows N groups per row.
        return 1;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        ImageLoader coverLoader = ImageLoader.forUrl(group.getCover());
        // All four corners of the cover get the same radius.
        coverLoader.radius(Dimens.CORNER_RADIUS, Dimens.CORNER_RADIUS, Dimens.CORNER_RADIUS, Dimens.CORNER_RADIUS);
        coverLoader.into(context, holder.cover, null);
        holder.title.setText(group.getName());
        // INVISIBLE rather than GONE keeps the mark's space, so the layout does not shift when it
        // toggles.
        holder.check.setVisibility(group.isFlag() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The check mark is set straight from the new flag instead of rebinding the whole
            // cell.
            group.setFlag(!group.isFlag());
            holder.check.setVisibility(group.isFlag() ? View.VISIBLE : View.INVISIBLE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public static class ViewHolder extends BaseViewHolder {

        public ImageView cover;
        public TextView title;
        public ImageView check;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
            check = itemView.findViewById(R.id.check);
        }
    }
}
