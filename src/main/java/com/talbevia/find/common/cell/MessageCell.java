/*
 * Shows one message in a list with an avatar, a title, the message text, a formatted time and an
 * optional flower count. A tap turns into navigation chosen by the message's click type and page
 * parameters. The holder's right-hand text and cover image are looked up but always hidden by this
 * cell.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

/**
 * 消息Item
 */
public class MessageCell extends BaseCell<MessageCell.ViewHolder> {

    public Context context;
    public Message message;

    public MessageCell(Context context, Message message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_msg_item;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // The avatar is set from a URL alone, with -1L passed as the second argument.
        holder.avatarView.setUser(message.getAvatarUrl(), -1L);
        holder.username.setText(message.getTitle());
        holder.content.setText(message.getMessage());
        holder.timestamp.setText(DensityUtils.formatDateTime(message.getCreated(), false));
        // The count badge appears only for a positive count, and zero or a negative count hides
        // it. The else branch also resets the badge on a reused holder.
        if (message.getFlowerCount() > 0) {
            holder.rightFlower.setVisibility(View.VISIBLE);
            holder.rightFlower.setText(String.valueOf(message.getFlowerCount()));
        } else {
            holder.rightFlower.setVisibility(View.GONE);
        }
        // Both views are hidden on every bind, so a reused holder never shows them for a message.
        holder.rightContent.setVisibility(View.GONE);
        holder.cover.setVisibility(View.GONE);

        // On a tap, the message type is logged first, and then GotoExecutor navigates using this
        // cell's context, the click type and the page parameters.
        holder.itemView.setOnClickListener(v -> {
            ShenceEvent.logMessageClick(message.getType());
            GotoExecutor.execute(context, message.getClickType(), message.getPageParams());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 视口
     */
    public static class ViewHolder extends BaseViewHolder {
        public AvatarView avatarView;
        public TextView username;
        public TextView content;
        public TextView timestamp;
        public TextView rightFlower;
        public TextView rightContent;
        public ImageView cover;

        public ViewHolder(View root) {
            super(root);
            username = root.findViewById(R.id.username);
            content = root.findViewById(R.id.content);
            timestamp = root.findViewById(R.id.timestamp);
            avatarView = root.findViewById(R.id.avatarView);
            cover = root.findViewById(R.id.attachment1);
            rightContent = root.findViewById(R.id.right_content);
            rightFlower = root.findViewById(R.id.right_flower);
        }
    }

}
