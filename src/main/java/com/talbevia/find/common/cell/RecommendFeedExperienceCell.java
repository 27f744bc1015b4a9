/*
 * Binds an experience-type recommended feed item into a list row: author avatar, name, profession,
 * time, title, body, and either a video player or a cover image with an image count. The cell
 * holds the feed item as moment and a showBest flag. createHolder builds a ViewHolder that looks
 * up the child views once, and bindData fills them. bindData also hides views whose data is
 * absent, so a recycled row keeps nothing from its previous item.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.DQVideoView;
import com.talbevia.framework.domain.RecommendFeed;

import app.util.DensityUtils;

public class RecommendFeedExperienceCell extends BaseRecommendFeedCell<RecommendFeedExperienceCell.ViewHolder> {

    /**
     * The best tag is shown only when this flag is true and the item's isBest equals 1.
     */
    public boolean showBest;

    public RecommendFeedExperienceCell(Context context, RecommendFeed moment, boolean showBest) {
        super(context, moment);
        this.showBest = showBest;
    }

    @Override
    public ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // Runs before the userInfo null check below, so the avatar receives whatever userInfo
        // holds, null included, tagged with the module label "经验卡片".
        holder.avatarView.setUserWithModule(moment.userInfo, "经验卡片");
        holder.content.setText(moment.content);

        // Every branch sets profession visibility explicitly, because holders are reused between
        // rows and a VISIBLE state left by an earlier row would otherwise remain.
        if (moment.userInfo != null) {
            holder.username.setText(moment.userInfo.getNickName());
            if (!TextUtils.isEmpty(moment.userInfo.getProfessionName())) {
                holder.profession.setVisibility(View.VISIBLE);
                holder.profession.setText(moment.userInfo.getProfessionName());
            } else {
                holder.profession.setVisibility(View.GONE);
            }
        } else {
            holder.username.setText("unknown");
            holder.profession.setVisibility(View.GONE);
        }

        holder.time.setText(DensityUtils.formatDate(moment.createDate));

        // 标题前的空格为 best 标签等留出位置
        if (moment.isBest == 1 && showBest) {
            holder.best.setVisibility(View.VISIBLE);

            // The best-tag branch uses a longer space prefix than the else branch, so the title
            // text starts after whichever overlays are present in that state.
            holder.title.setText(new StringBuilder("                     ").append(moment.title).toString());
        } else {
            holder.best.setVisibility(View.GONE);
            holder.title.setText(new StringBuilder("              ").append(moment.title).toString());
        }

        // The media area appears only with at least one attachment. A non-empty videoUrl then
        // selects the player, which receives the attachments with the URL. Otherwise the cover is
        // used: for example, 3 attachments and no video show the cover, and
        // ViewUtils.showImageNums fills it and the count.
        if (moment.getAttachments() != null && moment.getAttachments().size() > 0) {
            holder.imageLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(moment.videoUrl)) {
                holder.videoView.setLoggerContent(moment);
                holder.videoView.setPlayParams(moment.videoUrl, moment.getAttachments());
                holder.videoView.setVisibility(View.VISIBLE);
                holder.cover.setVisibility(View.GONE);
                holder.imgNum.setVisibility(View.GONE);
            } else {
                holder.videoView.setVisibility(View.GONE);
                holder.cover.setVisibility(View.VISIBLE);
                ViewUtils.showImageNums(mContext, moment.getAttachments(), holder.cover, holder.imgNum);
            }
        } else {
            // With no attachments the whole image layout is hidden, so the visibility of its
            // children is not touched.
            holder.imageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_recommendfeeds_experience;
    }


    public static class ViewHolder extends BaseRecommendFeedCell.ViewHolder {
        public AvatarView avatarView;
        public TextView title;
        public TextView best;
        public TextView username;
        public TextView profession;
        public TextView time;
        public TextView content;
        public View imageLayout;
        public TextView imgNum;
        public ImageView cover;
        public DQVideoView videoView;

        public ViewHolder(View rootView) {
            super(rootView);
            avatarView = (AvatarView) rootView.findViewById(R.id.avatarView);
            title = (TextView) rootView.findViewById(R.id.title);
            best = (TextView) rootView.findViewById(R.id.best);
            username = (TextView) rootView.findViewById(R.id.username);
            profession = (TextView) rootView.findViewById(R.id.profession);
            // The time field is bound to the view with id timestamp.
            time = (TextView) rootView.findViewById(R.id.timestamp);
            content = (TextView) rootView.findViewById(R.id.content);
            imageLayout = rootView.findViewById(R.id.imageLayout);
            imgNum = (TextView) rootView.findViewById(R.id.imgNum);
            cover = (ImageView) rootView.findViewById(R.id.cover);
            videoView = (DQVideoView) rootView.findViewById(R.id.videoView);
        }
    }
}
