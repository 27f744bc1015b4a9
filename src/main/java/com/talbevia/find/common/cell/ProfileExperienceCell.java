/*
 * Displays one Experience on a profile page with its author, texts, time, best badge, and either a
 * video player or an image preview. The base class holds the experience and context. bindData
 * resets every view it touches in each branch, which keeps recycled rows from showing another
 * experience's author, padding or media. The media block depends on two checks in order: the
 * attachment list must be non-empty, and then attachment type 2 picks the video player while any
 * other type picks the image cover.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.DQVideoView;
import com.talbevia.framework.domain.Experience;

public class ProfileExperienceCell extends BaseExperienceCell<ProfileExperienceCell.ViewHolder> {

    public ProfileExperienceCell(Context context, Experience experience) {
        super(context, experience);
    }

    @Override
    public ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // The experience label is always hidden in this cell.
        holder.expLabel.setVisibility(View.GONE);
        holder.avatarView.setUserWithModule(experience.getUser(), "经验卡片");
        holder.content.setText(experience.getContentT());
        if (experience.getUser() != null) {
            holder.username.setText(experience.getUser().getNickName());
            if (TextUtils.isEmpty(experience.getUser().getProfessionName())) {
                holder.profession.setVisibility(View.GONE);
            } else {
                holder.profession.setVisibility(View.VISIBLE);
                holder.profession.setText(experience.getUser().getProfessionName());
            }
        } else {
            // With no user the name is cleared to an empty string, rather than the placeholder the
            // answer cell uses, and the profession is hidden.
            holder.username.setText("");
            holder.profession.setVisibility(View.GONE);
        }
        holder.time.setText(DensityUtils.formatTime(experience.getCreated()));
        if (experience.getIsBest() == 1) {
            holder.best.setVisibility(View.VISIBLE);
            // Only best experiences get the title prefixed with spaces; the other branch sets the
            // bare text, so a recycled best row loses that padding.
            holder.title.setText("       " + experience.getContentF());
        } else {
            holder.best.setVisibility(View.GONE);
            holder.title.setText(experience.getContentF());
        }
        // A null or empty list hides the whole media area even for the video type, so a video
        // experience needs at least one attachment to be shown.
        if (experience.getAttachments() != null && experience.getAttachments().size() > 0) {
            holder.imageLayout.setVisibility(View.VISIBLE);
            if (experience.getAttachmentsType() == 2) {
                // The video view is tagged with the adapter position the holder reports at bind
                // time.
                int position = holder.getAdapterPosition();
                holder.videoView.setTag(position);
                holder.videoView.setVisibility(View.VISIBLE);
                holder.videoView.setLoggerContent(experience);
                // The attachments are passed along with the video URL, and the cover and count
                // views are hidden so that only the player shows.
                holder.videoView.setPlayParams(experience.getVideoUrl(), experience.getAttachments());
                holder.cover.setVisibility(View.GONE);
                holder.imgNum.setVisibility(View.GONE);
            } else {
                holder.videoView.setVisibility(View.GONE);
                holder.cover.setVisibility(View.VISIBLE);
                // In the image branch the count view is left to showImageNums, which receives it
                // together with the cover.
                ViewUtils.showImageNums(mContext, experience.getAttachments(), holder.cover, holder.imgNum);
            }
        } else {
            holder.imageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_recommendfeeds_experience;
    }

    public static class ViewHolder extends BaseExperienceCell.ViewHolder {
        public AvatarView avatarView;
        public TextView title;
        public TextView best;
        public TextView username;
        public TextView profession;
        public TextView time;
        public TextView content;
        public TextView expLabel;
        public View imageLayout;
        public TextView imgNum;
        public ImageView cover;
        public DQVideoView videoView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarView);
            title = itemView.findViewById(R.id.title);
            best = itemView.findViewById(R.id.best);
            username = itemView.findViewById(R.id.username);
            profession = itemView.findViewById(R.id.profession);
            time = itemView.findViewById(R.id.timestamp);
            content = itemView.findViewById(R.id.content);
            expLabel = itemView.findViewById(R.id.expLabel);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            imgNum = itemView.findViewById(R.id.imgNum);
            cover = itemView.findViewById(R.id.cover);
            videoView = itemView.findViewById(R.id.videoView);
        }
    }

}
