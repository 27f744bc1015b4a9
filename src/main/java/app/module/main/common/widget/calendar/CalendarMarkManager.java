package app.module.main.common.widget.calendar;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The days the calendar (DatePicker) marks, shared by the screens that show one. Dates are
 * "year-month-day" without zero padding, month 1-based, e.g. "2019-7-3".
 */
public class CalendarMarkManager {

    public static final CalendarMarkManager instance = new CalendarMarkManager();

    public final Set<String> dates = new HashSet<>();

    public static CalendarMarkManager getInstance() {
        return instance;
    }

    public void clear() {
        dates.clear();
    }

    /**
     * Adds the dates to the marked ones.
     */
    public void setDates(List<String> list) {
        if (list != null) {
            dates.addAll(list);
        }
    }

    public boolean isMarked(int year, int month, int day) {
        return dates.contains(year + "-" + month + "-" + day);
    }
}
