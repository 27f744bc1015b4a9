/*
 * Holds the signed-in user's config and version info as public statics, along with corner radii
 * and paddings read from dimension resources. Those sizes are read once, when the class is first
 * loaded. The user helpers treat a null user as signed out: isCurrentUser and isAdmin return
 * false, and getNickName returns an empty string.
 */
package app.core;

import app.util.DensityUtils;

import com.talbevia.framework.R;
import com.talbevia.framework.domain.UserConfig;
import com.talbevia.framework.domain.VersionInfo;

/**
 * 当前登录用户相关信息
 */
public class UserSession {

    public static VersionInfo version;

    public static UserConfig user;

    /** 圆角封面的角度 **/
    public static int cornerCover = DensityUtils.getDimen(R.dimen.corner_cover);

    /** 圆角封面背面的角度 **/
    public static int cornerCoverBg = DensityUtils.getDimen(R.dimen.corner_cover_bg);

    /** 卡片圆角角度 **/
    public static int cornerCard = DensityUtils.getDimen(R.dimen.corner_card);

    /** 分表格内部的padding **/
    public static int itemInnerPadding = DensityUtils.getDimen(R.dimen.item_inner_padding);

    /** 分表格的padding **/
    public static int cellPadding = DensityUtils.getDimen(R.dimen.cell_padding);

    public static boolean isCurrentUser(long userId) {
        return user != null && user.getId() == userId;
    }

    public static String getNickName() {
        if (user != null)
            return user.getNickName();
        return "";
    }

    /**
     * 当前用户是否是管理员
     **/
    public static boolean isAdmin() {
        if (user != null) {
            int[] roles = user.getRoles();
            // A user whose roles array is null counts as not admin.
            if (roles != null) {
                for (int role : roles) {
                    // Returns true if any role equals 10; the order of roles does not matter.
                    if (role == 10) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
