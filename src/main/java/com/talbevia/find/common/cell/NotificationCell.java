/*
 * Binds one SNotification to a list row. The avatar loads straight into its view, an optional
 * cover image loads through a callback, and the title, message and time are set as text. The
 * cover's view tag holds the id of the notification that requested the image, and the callback
 * compares it with its own id before drawing, so a late response for a recycled row is dropped.
 * Tapping the row logs the title, then dispatches on the notification's click type with its page
 * parameters.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.SNotification;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;
import app.image.ImageCallback;
import app.image.ImageLoader;

public class NotificationCell extends BaseCell<NotificationCell.ViewHolder> {

    public Context context;
    public SNotification notification;

    public NotificationCell(Context context, SNotification notification) {
        this.notification = notification;
        this.context = context;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        ImageLoader.forUrl(notification.getAvatarUrl()).into(context, holder.avatar, null);
        // The remark is used as the cover image URL; a null or empty remark hides the cover.
        if (!TextUtils.isEmpty(notification.getRemark())) {
            holder.cover.setVisibility(View.VISIBLE);
            // Clears the bitmap left by the previous binding so the old cover isn't shown while
            // the new one loads.
            holder.cover.setImageBitmap(null);
            holder.cover.setTag(notification.getId());
            // No target view is passed, so the bitmap reaches the cover only through onSuccess.
            // The start, cleared and failure callbacks do nothing, so a failed load leaves the
            // cover blank.
            ImageLoader.forUrl(notification.getRemark()).into(context, null, new ImageCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object obj) {
                    // The result is cast to Bitmap, so the loader must deliver a Bitmap here or
                    // the cast throws.
                    Bitmap bitmap = (Bitmap) obj;
                    // Only show the bitmap if the view still belongs to this notification
                    if ((long) holder.cover.getTag() == notification.getId())
                        holder.cover.setImageBitmap(bitmap);
                }

                @Override
                public void onCleared() {

                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            holder.cover.setVisibility(View.GONE);
        }
        holder.username.setText(notification.getTitle());
        holder.content.setText(notification.getMessage());
        holder.time.setText(DensityUtils.formatDateTime(notification.getCreateTime(), false));
        holder.itemView.setOnClickListener(v -> {
            ShenceEvent.logNotificationClick(notification.getTitle());
            GotoExecutor.execute(context, notification.getClickType(), notification.getPageParams());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_notification;
    }

    public static class ViewHolder extends BaseViewHolder {
        public TextView username;
        public TextView content;
        public TextView time;
        public ImageView avatar;
        public ImageView cover;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            cover = itemView.findViewById(R.id.cover);
            content = itemView.findViewById(R.id.content);
            username = itemView.findViewById(R.id.username);
            time = itemView.findViewById(R.id.timestamp);
        }
    }

}
