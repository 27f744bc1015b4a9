package core.app.main.group.ui.tab;

/**
 * The "全部" tab of a group's profile.
 */
public class GroupAllFragment extends GroupFeedFragment {

    @Override
    public int getFeedType() {
        return 2;
    }
}
