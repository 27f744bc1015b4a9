/*
 * Supplies analytics context for page navigation: which screens count as profile pages, and a
 * readable label for the tab the user is on. appendIntent tags an outgoing Intent with the
 * entrance module, its optional position and the current tab label from getTabName. getTabName
 * identifies the tab by comparing the page key recorded by PageVisitTracker against fully
 * qualified fragment class names.
 */
package com.talbevia.find.thirdparty.shence;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talbevia.find.column.view.ColumnProfileActivity;
import com.talbevia.find.discovery.view.ProTabListFragment;
import com.talbevia.find.discovery.view.ProfessionalFragment;
import com.talbevia.find.discovery.view.ZeroExperienceFragment;
import com.talbevia.find.group.view.ExperienceProfileActivity;
import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.find.main.view.MainFollowTabFragment;
import com.talbevia.find.main.view.MainRecommendTabFragment;
import com.talbevia.find.qa.view.ProListFragment;
import com.talbevia.find.qa.view.QuestionProfileActivity;
import com.talbevia.find.qa.view.VIPListFragment;
import com.talbevia.find.qa.view.fragment.SearchFullResultFragment;
import com.talbevia.find.qa.view.fragment.SearchUserResultFragment;
import com.talbevia.find.qa.view.fragment.SearchVideoResultFragment;
import com.talbevia.find.topic.view.TopicFeedProfileActivity;
import com.talbevia.find.user.view.fragment.UserExperienceFragment;
import com.talbevia.find.user.view.fragment.UserMomentFragment;
import com.talbevia.find.user.view.fragment.UserQAListFragment;
import com.talbevia.find.video.view.PlayListActivity;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;
import com.talbevia.framework.base.BaseTabGroupActivity;

import app.tabs.PageVisitTracker;
import app.core.base.presenter.BaseFragment;

public class LogHelper {

    /**
     * True only for the six profile-style activity types listed; any other context, including
     * null, gives false.
     */
    public static boolean isProfilePage(Context context) {
        return (context instanceof MomentProfileActivity)
                || (context instanceof ExperienceProfileActivity)
                || (context instanceof QuestionProfileActivity)
                || (context instanceof TopicFeedProfileActivity)
                || (context instanceof PlayListActivity)
                || (context instanceof ColumnProfileActivity);
    }

    /**
     * Does nothing when entranceName is null or empty, so callers without an entrance leave the
     * Intent untouched.
     */
    public static void appendIntent(Context context, Intent intent, String entranceName, int position) {
        if (TextUtils.isEmpty(entranceName)) {
            return;
        }

        intent.putExtra("entrance_module", entranceName);
        // A negative position means no position: for example, -1 omits the position extra while
        // the module name and tab label are still added.
        if (position >= 0) {
            intent.putExtra("entrance_module_position", position);
        }
        // The tab label can be null when the current page matches none of the known fragments, and
        // is stored as such.
        intent.putExtra("refer_top_tab", getTabName(context));
    }

    public static String getTabName(Context context) {
        // The key is compared with Class.getName(), so a renamed or moved fragment class stops
        // matching and falls through to null.
        String key = PageVisitTracker.getPageKey(context);
        if (ZeroExperienceFragment.class.getName().equals(key)) {
            return "0元体验";
        } else if (ProfessionalFragment.class.getName().equals(key)) {
            return "专业服务";
        } else if (MainRecommendTabFragment.class.getName().equals(key)) {
            return "推荐";
        } else if (MainFollowTabFragment.class.getName().equals(key)) {
            return "关注";
        } else if (UserQAListFragment.class.getName().equals(key)) {
            return "问答";
        } else if (UserMomentFragment.class.getName().equals(key)) {
            return "动态";
        } else if (UserExperienceFragment.class.getName().equals(key)) {
            return "经验";
        } else if (ProTabListFragment.class.getName().equals(key)) {
            // This tab has no fixed label; its title is read from the current fragment of the
            // tab-group host activity, which is cast to ProTabListFragment.
            BaseFragment baseFragment = null;
            if (context instanceof BaseTabGroupActivity) {
                baseFragment = ((BaseTabGroupActivity) context).getCurrentFragment();
            } else if (context instanceof BaseScrollTabGroupActivity) {
                baseFragment = ((BaseScrollTabGroupActivity) context).getCurrentFragment();
            }
            return ((ProTabListFragment) baseFragment).getTitle();
        } else if (VIPListFragment.class.getName().equals(key)) {
            return "生活家";
        } else if (ProListFragment.class.getName().equals(key)) {
            return "PRO";
        } else if (SearchFullResultFragment.class.getName().equals(key)) {
            return "图文";
        } else if (SearchVideoResultFragment.class.getName().equals(key)) {
            return "视频";
        } else if (SearchUserResultFragment.class.getName().equals(key)) {
            return "用户";
        }
        // Null means the page is not one of the tracked tabs.
        return null;
    }

}
