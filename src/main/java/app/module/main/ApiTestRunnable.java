package app.module.main;

import com.talbevia.find.MainActivity;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.framework.domain.Group;

import app.log.Logger;
import app.toast.Toaster;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Test-screen API check, run off the main thread: asks for the first page of groups and reports
 * how many came back, or the error.
 */
public class ApiTestRunnable implements Runnable {

    public MainActivity activity;

    public ApiTestRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AtomicBoolean hasMore = new AtomicBoolean(false);
            List<Group> groups = GroupApi.getInstance().getGroups(0, 20, hasMore);
            Logger.debug("adventure-main", "api test: %d groups, more: %s", groups.size(), hasMore.get());
            Toaster.showWhenForeground("接口正常：" + groups.size() + "个圈子");
        } catch (Throwable e) {
            Logger.error("adventure-main", e);
            Toaster.showWhenForeground("接口异常：" + e);
        }
    }
}
