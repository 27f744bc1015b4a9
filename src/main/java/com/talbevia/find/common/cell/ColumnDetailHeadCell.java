/*
 * Builds the header row of a column's detail list: the name and stage, two sign-up buttons, a
 * topic line with a participant count, and a video player driven by a horizontal list of the
 * column's videos. bindData fills the views, wires the click handlers and ends by calling
 * playVideo, which attachedToWindow also calls. playVideo picks an index, fills the synopsis and
 * avatar at once, and schedules playback 3000 ms later under the key "ColumnProfilePlayer" plus
 * the holder's hash code. The list-item tap, playVideo and detachedFromWindow all cancel that key
 * before they start or stop playback. joinCountView keeps the last bound count view so
 * setJoinCount can update it after binding.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.column.view.ColumnListActivity;
import com.talbevia.find.column.view.ColumnProfileActivity;
import com.talbevia.find.common.dialog.ColumnRuleDialog;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.ColumnListVideoLayout;
import com.talbevia.find.common.widget.DQVideoView4Column;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.Column;
import com.talbevia.framework.domain.ColumnItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.login.LoginDialog;
import app.login.UserSession;
import app.core.AppInitializer;
import app.toast.Toaster;
import background.worker.TaskScheduler;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;
import app.util.StringUtils;

public class ColumnDetailHeadCell extends BaseCell<ColumnDetailHeadCell.ViewHolder> {
    /**
     * Start index used when the list reports -1 from getLastPlayIndex, meaning it has not played
     * anything yet.
     */
    public int playIndex;
    public Column column;
    /**
     * Cached so a count set before any bind still appears when bindData calls setJoinCount; while
     * it is empty, only the suffix is shown.
     */
    public String joinCount = "";
    public Context context;
    /**
     * Holds the count view of the most recently bound holder; while it is null, setJoinCount only
     * stores the value.
     */
    public TextView joinCountView;

    public ColumnDetailHeadCell(Context context, Column column, int playIndex) {
        this.playIndex = playIndex;
        this.column = column;
        this.context = context;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }


    /**
     * Only swaps the data. Views change on the next bindData, but the click handlers read this
     * field at tap time, so they use the new column at once.
     */
    public void replaceColumn(Column column) {
        this.column = column;
    }

    @SuppressLint("SetTextI18n")
    public void setJoinCount(String joinCount) {
        this.joinCount = joinCount;
        // Before the first bind there is no view to update; bindData shows the stored value later.
        if (null != joinCountView) {
            joinCountView.setText(this.joinCount + "人参与");
        }

    }

    @Override
    public void attachedToWindow(ViewHolder holder) {
        super.attachedToWindow(holder);
        // Plays again whenever the row comes back on screen, because detachedFromWindow released
        // the player.
        playVideo(holder);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);

        holder.columnName.setText(column.getName());
        if (!TextUtils.isEmpty(column.getStage())) {
            holder.stage.setVisibility(View.VISIBLE);
            // For stage "5" the text is "第 5 期", and "5" is passed to highlight.
            holder.stage.setText(DensityUtils.highlight(StringUtils.builder("第 ").append(column.getStage()).append(" 期").toString(), new String[]{column.getStage()}));
        } else {
            holder.stage.setVisibility(View.GONE);
        }

        // The sign-up button is hidden when the column has no rule text.
        if (TextUtils.isEmpty(column.getColumnRule())) {
            holder.columnRank.setVisibility(View.GONE);
        } else {
            holder.columnRank.setVisibility(View.VISIBLE);
        }
        // The selected state reflects whether getIsOnColumn is 1; the label is set again on every
        // bind.
        holder.columnRank.setSelected(column.getIsOnColumn() == 1);
        holder.columnRank.setText("我要上专栏");
        holder.columnRank.setOnClickListener(v -> {
            ShenceEvent.eventElementClick(context, "专栏详情页点击", "我要上专栏", -1);
            // Branch order matters: already signed up shows a toast; a logged-out user gets
            // LoginDialog.show(2); a logged-in user with a mobile number gets the rule dialog with
            // mode 0; anyone else gets LoginDialog.show(3).
            if (column.getIsOnColumn() == 1) {
                Toaster.showWhenForeground("报名成功");
            } else if (!UserSession.instance.isLoggedIn()) {
                LoginDialog dialog = new LoginDialog(context);
                dialog.show(2);
            } else if (AppInitializer.currentUser != null && !TextUtils.isEmpty(AppInitializer.currentUser.getMobile())) {
                ColumnRuleDialog columnRuleDialog = new ColumnRuleDialog(context);
                columnRuleDialog.show(column, 0, holder.columnRank);
            } else {
                LoginDialog dialog = new LoginDialog(context);
                dialog.show(3);
            }
            // Runs after whichever branch was taken, so every tap is recorded.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The button and its divider line are shown or hidden together, based on the experience
        // rule text.
        if(TextUtils.isEmpty(column.getExperienceRule())){
            holder.columnExp.setVisibility(View.GONE);
            holder.columnExpLine.setVisibility(View.GONE);
        } else {
            holder.columnExp.setVisibility(View.VISIBLE);
            holder.columnExpLine.setVisibility(View.VISIBLE);
        }
        holder.columnExp.setSelected(column.getIsExperience() == 1);
        holder.columnExp.setText("我要体验");
        holder.columnExp.setOnClickListener(v -> {
            ShenceEvent.eventElementClick(context, "专栏详情页点击", "我要上专栏", -1);
            // This follows the same branches as the sign-up button, but checks getIsExperience and
            // opens the rule dialog with mode 1 anchored to this button.
            if (column.getIsExperience() == 1) {
                Toaster.showWhenForeground("报名成功");
            } else if (!UserSession.instance.isLoggedIn()) {
                LoginDialog dialog = new LoginDialog(context);
                dialog.show(2);
            } else if (null != AppInitializer.currentUser && !TextUtils.isEmpty(AppInitializer.currentUser.getMobile())) {
                ColumnRuleDialog columnRuleDialog = new ColumnRuleDialog(context);
                columnRuleDialog.show(column, 1, holder.columnExp);
            } else {
                LoginDialog dialog = new LoginDialog(context);
                dialog.show(3);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        holder.titlebarTitle.setText("更多本期视频");
        holder.titlebarRight.setText("更多专栏");
        holder.titlebarRight.setTextColor(DensityUtils.getColor(R.color.color_507DAF));
        holder.titlebarRight.setOnClickListener(v -> {
            ShenceEvent.eventElementClick(context, "专栏详情页点击", "更多专栏", -1);
            context.startActivity(new Intent(context, ColumnListActivity.class));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        holder.listVideoLayout.setColumnItems(column, 2);
        // When a video finishes, the list moves to its next item, which chains playback through
        // the column.
        holder.videoView.setOnCompleteListener(() -> {
            holder.listVideoLayout.playNext();
        });
        // The tap cancels any pending delayed start so it cannot override this choice up to 3000
        // ms later. It then plays the tapped item at once, moves the list highlight, refreshes the
        // synopsis and avatar, and reports the index to the activity. The context must be a
        // ColumnProfileActivity for the final cast to succeed.
        holder.listVideoLayout.setOnItemClickListener(index -> {
            ShenceEvent.eventElementClick(context, "专栏详情页点击", "更多本期视频", index + 1);
            TaskScheduler.cancel("ColumnProfilePlayer" + holder.hashCode());
            ColumnItem item = column.getVlist().get(index);
            holder.videoView.setLoggerContent(item);
            holder.videoView.setPlayParams(item.getName(), item.getVideoUrl(), item.getImgUrl());

            holder.videoView.play(item.getVideoUrl(), false, item.getId());
            holder.listVideoLayout.playIndex(index);
            holder.content.setText(item.getSynopsis());
            if (TextUtils.isEmpty(item.getUserImgUrl())) {
                holder.avatarView.setVisibility(View.GONE);
            } else {
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.avatarView.setUser(item.getUserImgUrl(), item.getUserType(), item.getUserId());
            }

            ((ColumnProfileActivity) context).changeIndex(index);
        });
        holder.topicName.setText(column.getTopicName());
        // Each bind points the count view at this holder and shows the cached count again.
        joinCountView = holder.topicJoinCount;
        setJoinCount(joinCount);

        playVideo(holder);
    }

    private void playVideo(ViewHolder holder) {
        // If the list last played item 3, that index wins over playIndex; a fresh list returns -1,
        // and playIndex is used instead.
        int index = holder.listVideoLayout.getLastPlayIndex();
        if (index == -1) {
            index = playIndex;
        }
        // A null list or an out-of-range index returns before any view is touched, so the previous
        // synopsis and avatar stay as they were.
        if (column.getVlist() == null || index >= column.getVlist().size()) {
            return;
        }
        ColumnItem item = column.getVlist().get(index);
        // The logger content and play params are set right away, ahead of the delay.
        holder.videoView.setLoggerContent(item);
        holder.videoView.setPlayParams(item.getName(), item.getVideoUrl(), item.getImgUrl());
        // Cancelling before scheduling means a rebind or reattach replaces the earlier pending
        // start under the same key.
        TaskScheduler.cancel("ColumnProfilePlayer" + holder.hashCode());
        // The lambda needs an effectively final copy, because index may have been reassigned
        // above.
        int finalIndex = index;
        // Start playback after a delay, unless the activity is gone by then
        TaskScheduler.schedule("ColumnProfilePlayer" + holder.hashCode(), () -> {
            // Only a BaseToolbarActivity context plays anything; with any other context the task
            // does nothing. A destroyed activity releases the player instead of playing.
            if (context instanceof BaseToolbarActivity) {
                if (((BaseToolbarActivity) context).isDestroyed()) {
                    holder.videoView.release();
                    return;
                }
                holder.listVideoLayout.playIndex(finalIndex);
                holder.videoView.play(item.getVideoUrl(), false, item.getId());
                // Playback starts even when the activity is in the background, then pauses at
                // once.
                if (!((BaseToolbarActivity) context).isForeground()) {
                    holder.videoView.pause();
                }
            }
        }, 3000L);
        // The synopsis and avatar are filled immediately, without waiting for the delayed start.
        holder.content.setText(item.getSynopsis());
        if (TextUtils.isEmpty(item.getUserImgUrl())) {
            holder.avatarView.setVisibility(View.GONE);
        } else {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setUser(item.getUserImgUrl(), item.getUserType(), item.getUserId());
        }
    }

    @Override
    public void detachedFromWindow(ViewHolder holder) {
        super.detachedFromWindow(holder);
        // Cancelling first stops the delayed task from calling play on a player that has just been
        // released.
        TaskScheduler.cancel("ColumnProfilePlayer" + holder.hashCode());
        holder.videoView.release();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_column_detail_head;
    }

    public static class ViewHolder extends BaseViewHolder {
        public TextView columnName;
        public TextView columnRank;
        public TextView columnExp;
        public View columnExpLine;
        public TextView stage;
        public AvatarView avatarView;
        public TextView content;
        public TextView topicName;
        public TextView topicJoinCount;
        public DQVideoView4Column videoView;
        public TextView titlebarTitle;
        public TextView titlebarRight;
        public ColumnListVideoLayout listVideoLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            listVideoLayout = itemView.findViewById(R.id.listVideoLayout);
            columnName = itemView.findViewById(R.id.columnName);
            columnRank = itemView.findViewById(R.id.columnRank);
            columnExp = itemView.findViewById(R.id.columnExp);
            columnExpLine = itemView.findViewById(R.id.columnExpLine);
            stage = itemView.findViewById(R.id.stage);
            content = itemView.findViewById(R.id.content);
            avatarView = itemView.findViewById(R.id.avatarView);
            topicName = itemView.findViewById(R.id.topicName);
            topicJoinCount = itemView.findViewById(R.id.topicJoinCount);
            videoView = itemView.findViewById(R.id.videoView);
            titlebarRight = itemView.findViewById(R.id.titleBarRight);
            // The view IDs do not all match the field names (titleBarRight and title_name).
            titlebarTitle = itemView.findViewById(R.id.title_name);
        }
    }
}
