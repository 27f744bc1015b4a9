/*
 * Renders one invited user as a list row. bindData builds a joined message from the nickname and
 * writes it, the invite time, a plus-prefixed count and the avatar into views the ViewHolder
 * looked up once.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.framework.domain.NestUser;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

import java.util.Locale;

public class MyInviteCell extends BaseCell<MyInviteCell.ViewHolder> {

    public Context mContext;
    public NestUser user;

    public MyInviteCell(Context context, NestUser nestUser) {
        mContext = context;
        user = nestUser;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // Formats with the device's default locale; the nickname fills the %s placeholder, so a
        // null nickname appears as the text null.
        holder.title.setText(String.format(Locale.getDefault(), "%s 已加入家知问答", user.getNickName()));
        holder.time.setText(user.getInvitTime());
        // %d needs an integral value from getInvitVersion, otherwise String.format throws; a value
        // of 5 renders as +5.
        holder.flowerCount.setText(String.format(Locale.getDefault(), "+%d", user.getInvitVersion()));
        holder.avatarView.setUser(user);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_my_invite;
    }

    public static class ViewHolder extends BaseViewHolder {

        public TextView title;
        public TextView time;
        public TextView flowerCount;
        public AvatarView avatarView;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            // The time field is bound to the view with the timestamp id.
            time = itemView.findViewById(R.id.timestamp);
            avatarView = itemView.findViewById(R.id.avatarView);
            flowerCount = itemView.findViewById(R.id.flower_count);
        }
    }

}
