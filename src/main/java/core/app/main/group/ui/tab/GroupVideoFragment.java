package core.app.main.group.ui.tab;

/**
 * The "视频" tab of a group's profile.
 */
public class GroupVideoFragment extends GroupFeedFragment {

    @Override
    public int getFeedType() {
        return 5;
    }
}
