/*
 * Shows the check-in calendar for the group whose id arrives as "key_id"; start caches the Group
 * in DataCache under "group" plus the id, and onCreate reads it back from there. onCreate fills
 * the header, points the date picker at the current month, starts LoadCalendarTask and registers
 * on the EventBus until onDestroy. Changing the month in the picker updates year and month and
 * reloads. The static getters and setMarkedDates let code holding only the activity read the view
 * state and store the month's marked dates, and a posted Moment marks today.
 */
package com.talbevia.find.group.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.calendar.DatePicker;
import com.talbevia.framework.domain.Group;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.ui.PileLayout;

import com.talbevia.framework.base.BaseToolbarActivity;
import app.core.Dimens;
import com.talbevia.find.common.DataCache;
import app.module.main.common.widget.calendar.CalendarMarkManager;
import app.module.main.group.view.LoadCalendarTask;
import app.image.ImageLoader;
import background.worker.TaskRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupCalendarActivity extends BaseToolbarActivity {

    public DatePicker datePicker;
    /**
     * -1 when the intent carries no "key_id".
     */
    public int groupId;
    public int year;
    /**
     * 1-based month (Calendar.MONTH plus one), kept in step with what the picker shows.
     */
    public int month;
    /**
     * The loaded month's dates as unpadded "year-month-day" strings; null until setMarkedDates
     * stores a list, and Moment events are ignored until then.
     */
    public List<String> markedDates;
    /**
     * Null when the cache has no entry for the id; the header then keeps its layout defaults and
     * the punch button does nothing.
     */
    public Group group;

    public static int getGroupId(GroupCalendarActivity activity) {
        return activity.groupId;
    }

    public static int getYear(GroupCalendarActivity activity) {
        return activity.year;
    }

    public static int getMonth(GroupCalendarActivity activity) {
        return activity.month;
    }

    public static DatePicker getDatePicker(GroupCalendarActivity activity) {
        return activity.datePicker;
    }

    /**
     * 加载月记录数据
     */
    public void loadMonthData() {
        TaskRunner.execute(2
                , getTaskTag()
                , new LoadCalendarTask(this));
    }

    public void setupViews() {
        // INVISIBLE hides the arrow but keeps its space in the header.
        findViewById(R.id.group_arrow).setVisibility(View.INVISIBLE);
        ImageView groupCover = findViewById(R.id.group_cover);
        TextView groupTitle = findViewById(R.id.group_title);
        TextView joinCount = findViewById(R.id.group_joincount);
        PileLayout groupPileLayout = findViewById(R.id.group_pileLayout);
        if (group != null) {
            ImageLoader groupCoverOpt = ImageLoader.forUrl(group.getCover());
            groupCoverOpt.radius(Dimens.CORNER_RADIUS, Dimens.CORNER_RADIUS, Dimens.CORNER_RADIUS, Dimens.CORNER_RADIUS);
            groupCoverOpt.into(GroupCalendarActivity.this, groupCover, null);

            groupTitle.setText(group.getName());
            joinCount.setText(group.getJoinCountStr());
            if (group.getAvatarUrls() != null) {
                groupPileLayout.setUrls(Arrays.asList(group.getAvatarUrls()));
            }
        }

        datePicker = findViewById(R.id.datepicker);
        CalendarMarkManager manager = CalendarMarkManager.getInstance();
        // The manager is a shared singleton, so marks left by other screens are cleared first.
        manager.clear();

        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added: the third month gives 3.
        month = cal.get(Calendar.MONTH) + 1;
        datePicker.setDate(year, month);
        // The lambda's year and month parameters shadow the fields, so the assignments below need
        // the qualified this.
        datePicker.setMonthChangedListener((year, month) -> {
            GroupCalendarActivity.this.year = year;
            GroupCalendarActivity.this.month = month;
            loadMonthData();
        });
        findViewById(R.id.punch).setOnClickListener(view -> {
            // Publishing needs the group's name, so nothing happens without a cached group.
            if (group != null) {
                PublishMomentActivity.start(this, groupId, group.getName());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_calendar);
        setTitle("打卡日历");
        groupId = getIntent().getIntExtra("key_id", -1);
        // Same key that start writes under.
        group = (Group) DataCache.get("group" + groupId);
        setupViews();
        loadMonthData();
        // Registration happens after the first load has been started; Moments posted before this
        // line are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters and clears the shared marks so neither outlives this screen.
        EventBus.getDefault().unregister(this);
        CalendarMarkManager.getInstance().clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Moment moment) {
        // A groupId of 0 or less, such as the -1 used when the extra is missing, accepts Moments
        // from any group.
        if (groupId > 0 && groupId != moment.getGroupId()) {
            return;
        }
        if (markedDates != null) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            // Built without zero padding, so the fifth day of the third month ends in "-3-5".
            String today = year + "-" + month + "-" + calendar.get(Calendar.DATE);
            // Today is added only when the shown month number equals today's and the date isn't
            // already marked; the marks are then rebuilt from the list and the picker redrawn at
            // its shown year and month.
            if (month == this.month && !markedDates.contains(today)) {
                markedDates.add(today);
                CalendarMarkManager.getInstance().clear();
                CalendarMarkManager.getInstance().setDates(markedDates);
                datePicker.setDate(GroupCalendarActivity.this.year, GroupCalendarActivity.this.month);
            }
        }
    }

    /**
     * Keeps the given list itself, so the event handler adds to that same list, and returns it
     * unchanged.
     */
    public static List setMarkedDates(GroupCalendarActivity activity, List list) {
        activity.markedDates = list;
        return list;
    }

    public static void start(Activity activity, Group group) {
        // Only the id travels in the intent; the full Group is passed through the in-memory cache.
        int groupId = group.getId();
        String groupKey = "group" + groupId;
        DataCache.CACHE.put(groupKey, group);
        Intent intent = new Intent(activity, GroupCalendarActivity.class);
        intent.putExtra("key_id", groupId);
        activity.startActivity(intent);
    }
}
