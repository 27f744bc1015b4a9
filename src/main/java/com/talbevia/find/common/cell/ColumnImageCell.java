/*
 * Shows a banner image taken from a ColumnPage, with a close button. Tapping the banner logs a
 * click and, only when the page lists at least two columns, sends the user to login or to the
 * column rule dialog for the whole page. The close button gets whatever listener setCloseListener
 * stored before bindData ran.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talbevia.find.R;
import com.talbevia.find.common.dialog.ColumnRuleDialog;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.ColumnPage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.image.ImageLoader;
import app.login.LoginDialog;
import app.login.UserSession;
import app.core.AppInitializer;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class ColumnImageCell extends BaseCell<ColumnImageCell.ViewHolder> {
    public Context context;
    public View.OnClickListener closeListener;
    public ColumnPage page;

    public ColumnImageCell(Context context, ColumnPage page) {
        this.context = context;
        this.page = page;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // The cover is loaded from the page's bannerImg on every bind; null is passed as the final
        // argument to into.
        ImageLoader.forUrl(page.bannerImg).into(context, holder.cover, null);

        // Fires on each bind, so rebinding the same cell logs another show.
        ShenceEvent.eventCardShow(context, "我要上专栏banner", "", -1);

        holder.itemView.setOnClickListener(v -> {

            ShenceEvent.eventCardClick(context, "我要上专栏banner", "", -1);

            // With no list, or a list of size 0 or 1, the tap only records the click and returns.
            if (page.columnList == null || page.columnList.size() <= 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // A logged-out user gets LoginDialog.show(2); a user with a mobile number gets the
            // rule dialog; anyone else gets LoginDialog.show(3).
            if (!UserSession.instance.isLoggedIn()) {
                LoginDialog dialog = new LoginDialog(context);
                dialog.show(2);
            } else if (AppInitializer.currentUser != null && !TextUtils.isEmpty(AppInitializer.currentUser.getMobile())) {
                ColumnRuleDialog columnRuleDialog = new ColumnRuleDialog(context);
                columnRuleDialog.show(page);
            } else {
                LoginDialog dialog = new LoginDialog(context);
                dialog.show(3);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        // The listener is read at bind time, so a listener set later reaches the view only on the
        // next bind. A null listener leaves the button with no handler.
        holder.close.setOnClickListener(closeListener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_image;
    }

    public static class ViewHolder extends BaseViewHolder {
        public ImageView cover;
        public ImageView close;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cellImage);
            close = itemView.findViewById(R.id.imageClose);
        }
    }
}
