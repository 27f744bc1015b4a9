package core.app.main.group.ui.tab;

/**
 * The "问答" tab of a group's profile.
 */
public class GroupQuestionFragment extends GroupFeedFragment {

    @Override
    public int getFeedType() {
        return 3;
    }
}
