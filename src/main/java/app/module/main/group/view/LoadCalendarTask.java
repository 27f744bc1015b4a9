package app.module.main.group.view;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.domain.GroupClock;
import com.talbevia.find.group.view.GroupCalendarActivity;

import app.module.main.common.widget.calendar.CalendarMarkManager;
import background.worker.TaskRunner;

/**
 * Loads the check-in days of the month GroupCalendarActivity shows and marks them in its picker.
 * A result for a month the user has already paged away from is dropped.
 */
public class LoadCalendarTask extends TaskRunner.TaskCallback<Object, Object, GroupClock> {

    public GroupCalendarActivity activity;
    public int year;
    public int month;

    public LoadCalendarTask(GroupCalendarActivity activity) {
        this.activity = activity;
        this.year = GroupCalendarActivity.getYear(activity);
        this.month = GroupCalendarActivity.getMonth(activity);
    }

    @Override
    public GroupClock executeTask(Object... params) {
        return GroupApi.getInstance().getGroupClock(GroupCalendarActivity.getGroupId(activity), year, month);
    }

    @Override
    public void onTaskSuccess(GroupClock clock) {
        if (clock == null || year != GroupCalendarActivity.getYear(activity)
                || month != GroupCalendarActivity.getMonth(activity)) {
            return;
        }
        // The server may leave year and month out; the asked month is meant.
        clock.setYear(year);
        clock.setMonth(month);
        GroupCalendarActivity.setMarkedDates(activity, clock.getClocks());
        CalendarMarkManager manager = CalendarMarkManager.getInstance();
        manager.clear();
        manager.setDates(activity.markedDates);
        GroupCalendarActivity.getDatePicker(activity).setDate(year, month);
    }
}
