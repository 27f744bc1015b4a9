package core.app.main.group.ui.tab;

/**
 * The "推荐" tab of a group's profile.
 */
public class GroupRecommendFragment extends GroupFeedFragment {

    @Override
    public int getFeedType() {
        return 1;
    }
}
