package core.app.main.common.store;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.framework.domain.Group;

import java.util.List;

/**
 * The groups recommended to the user. getGroups() asks the server, so it must run off the main
 * thread.
 */
public class GroupStore {

    public static final GroupStore instance = new GroupStore();

    public static GroupStore getInstance() {
        return instance;
    }

    public List<Group> getGroups() {
        return GroupApi.getInstance().getRecommendGroups();
    }
}
