/*
 * Shows the author of a moment or article as an avatar with a follow button, and wires that button
 * to ActionPresenter.follow. Both public entry points share showUser, which paints the avatar and
 * a followed or not-followed icon from getIsLike. The follow callback feeds the updated user back
 * into showUser, so the icon refreshes after the action.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.user.view.UserProfileActivity;
import com.talbevia.framework.domain.Article;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.NestUser;

public class ArticleUserLayout extends FrameLayout {

    public ImageView follow;
    public AvatarView avatar;

    public ArticleUserLayout(Context context) {
        super(context);
        init(context);
    }

    public ArticleUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleUserLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_article_user, this);
        follow = findViewById(R.id.follow);
        avatar = findViewById(R.id.avatarView);
    }

    private void showUser(NestUser user) {
        if (user == null) {
            return;
        }
        avatar.setUser(user);
        // Only an isLike of exactly 1 shows the followed icon; any other value shows the add icon.
        if (user.getIsLike() == 1) {
            follow.setImageResource(R.drawable.icon_video_feed_user_added);
        } else {
            follow.setImageResource(R.drawable.icon_video_feed_user_add);
        }
        // This listener is set after avatar.setUser, so it replaces any profile listener
        // AvatarView installed. It opens the profile without AvatarView's module value.
        avatar.getAvatar().setOnClickListener(v -> {
            UserProfileActivity.start(DensityUtils.getActivity(this), user.getId());
        });
    }

    public void showArticleUser(Moment article) {
        NestUser user = article.getUser();
        showUser(user);
        // The user is captured when the view is bound. A null user makes showUser leave the
        // previous avatar and icon in place, and makes the follow tap do nothing.
        follow.setOnClickListener(v -> {
            if (user == null) {
                return;
            }
            ActionPresenter.follow(DensityUtils.getActivity(this), user.getId(), null,
                    user, user1 -> showUser(user1), article);
        });
    }

    /** An article's author, as showArticleUser(Moment) shows a moment's. */
    public void showArticleUser(Article article) {
        NestUser user = article.getAuthorUser();
        showUser(user);
        follow.setOnClickListener(v -> {
            if (user == null) {
                return;
            }
            // Unlike the Moment overload, no content object is passed as the last argument.
            ActionPresenter.follow(DensityUtils.getActivity(this), user.getId(), null,
                    user, user1 -> showUser(user1), null);
        });
    }
}
