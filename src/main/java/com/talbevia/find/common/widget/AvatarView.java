/*
 * Circular avatar image with an optional verification medal overlay, sized by a mode read from the
 * AvatarView styleable. Every public setUser variant funnels into the private setUser(long,
 * String, String, String). That method loads the avatar URL or a fallback URL, attaches a
 * profile-opening click when the id is positive, and picks the medal from the first two characters
 * of the user type code. The module field is read only when the avatar is clicked, which is why
 * setUserWithModule stores it before binding.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talbevia.find.R;
import com.talbevia.find.user.view.UserProfileActivity;
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.domain.VIP;
import com.talbevia.framework.ui.CircleImageView;

import app.image.ImageLoader;

public class AvatarView extends FrameLayout {

    public CircleImageView avatar;
    public ImageView userMedal;
    /**
     * Selects the medal size: 2 picks the small drawables, 1 the middle ones where they exist, and
     * any other value the full-size ones. It defaults to 2 unless the view's attribute overrides
     * it.
     */
    public int mode = 2;
    public String module;

    public AvatarView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    /**
     * 是否是认证者
     */
    public static boolean isPro(String userType) {
        // The first character is the category and the second a digit level. Only category 3 with
        // level at least 1 returns true, so "31" is true and "30" false. Null, one-character or
        // non-digit input throws inside the try and yields false.
        try {
            String sub = userType.substring(0, 1);
            String medal = userType.substring(1, 2);
            int level = Integer.parseInt(medal);
            return TextUtils.equals("3", sub) && level >= 1;
        } catch (Exception e) {
            // ignore
            return false;
        }
    }


    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AvatarView, defStyle, 0);
        // Index 0 is the first attribute of the AvatarView styleable, and the current mode of 2 is
        // the fallback. The array must be recycled once read.
        mode = ta.getInt(0, mode);
        ta.recycle();


        inflate(context, R.layout.view_avatar, this);
        avatar = findViewById(R.id.avatar);
        userMedal = findViewById(R.id.user_medal);
    }

    public void setUser(NestUser user) {
        setUser(user, null);
    }

    public void setUser(String avatarUrl, String userType, long userId) {
        setUser(userId, avatarUrl, userType, null);
    }

    public void setUser(String defaultUrl, long userId) {
        setUser(userId, null, null, defaultUrl);
    }

    public void setUser(NestUser user, String defaultUrl) {
        // With no user, the fallback URL is loaded with the default placeholder and the medal is
        // cleared. Any click listener already on the avatar stays.
        if (user == null) {
            ImageLoader loader = ImageLoader.forUrl(defaultUrl);
            loader.setPlaceholder(R.drawable.icon_default_1vs1);
            loader.into(getContext(), avatar, null);
            userMedal.setImageDrawable(null);
        } else {
            setUser(user.getId(), user.getAvatarUrl(), user.getUserType(), defaultUrl);
        }
    }

    private void setUser(long userId, String avatarUrl, String userType, String defaultUrl) {
        // A blank avatar URL falls back to defaultUrl, and both loads use the same placeholder.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader loader = ImageLoader.forUrl(avatarUrl);
            loader.setPlaceholder(R.drawable.icon_default_1vs1);
            loader.into(getContext(), avatar, null);
        } else {
            ImageLoader loader = ImageLoader.forUrl(defaultUrl);
            loader.setPlaceholder(R.drawable.icon_default_1vs1);
            loader.into(getContext(), avatar, null);
        }
        // An id of zero or below attaches no listener, so a listener set by an earlier bind
        // remains.
        if (userId > 0) {
            avatar.setOnClickListener(v -> {
                UserProfileActivity.start(getContext(), userId, module);
            });
        }
        // Codes shorter than five characters show no medal. For example, "22xxx" gives category 2
        // at level 2 and the v2 medal. "31xxx" is category 3 below level 2 and clears the medal. A
        // non-digit second character is caught and clears it as well.
        if (!TextUtils.isEmpty(userType) && userType.length() >= 5) {
            try {
                String sub = userType.substring(0, 1);
                String medal = userType.substring(1, 2);
                int level = Integer.parseInt(medal);
                if ("1".equals(sub) && level >= 2) {
                    userMedal.setImageResource(mode == 2 ? R.drawable.label_user_v1_small : R.drawable.label_user_v1);
                } else if (TextUtils.equals("2", sub) && level >= 2) {
                    userMedal.setImageResource(mode == 2 ? R.drawable.label_user_v2_small :
                            mode == 1 ? R.drawable.label_user_v2_middle : R.drawable.label_user_v2);
                } else if (TextUtils.equals("3", sub)) {
                    if (level >= 3) {
                        userMedal.setImageResource(mode == 2 ? R.drawable.label_user_vblue_small :
                                mode == 1 ? R.drawable.label_user_vblue_middle : R.drawable.label_user_vblue);
                    } else if (level >= 2) {
                        userMedal.setImageResource(mode == 2 ? R.drawable.label_user_vpro_small : R.drawable.label_user_vpro);

                    } else {
                        userMedal.setImageDrawable(null);
                    }
                } else {
                    userMedal.setImageDrawable(null);
                }

            } catch (NumberFormatException nfe) {
                userMedal.setImageDrawable(null);
            }
        } else {
            userMedal.setImageDrawable(null);
        }
    }

    public CircleImageView getAvatar() {
        return avatar;
    }

    public void setAvatar(VIP vip) {
        setUser(vip.getUserId(), vip.getAvatarUrl(), vip.getUserType(), null);
    }

    public void setAvatarBorderWidth(int borderColor, int borderWidth) {
        avatar.setBorderColor(borderColor);
        avatar.setBorderWidth(borderWidth);
    }

    public void setAvatarClickListener(OnClickListener listener) {
        avatar.setOnClickListener(listener);
    }

    public void setUserWithModule(NestUser user, String module) {
        this.module = module;
        setUser(user, null);
    }
}
