package core.app.main.group.ui.tab;

/**
 * The "经验" tab of a group's profile.
 */
public class GroupExperienceFragment extends GroupFeedFragment {

    @Override
    public int getFeedType() {
        return 4;
    }
}
