package app.schedule.overview.list;

import app.client.common.BaseApplication;
import app.client.common.data.time.DateLimit;
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleActivity;

import java.util.Calendar;

/**
 * Handles the end-of-list button by jumping the schedule to the start of the following week.
 */
public final class NextWeekClickHandler implements EndItemDelegate.EndItemViewHolder.EndItemClickListener {

    public final ScheduleActivity activity;

    public NextWeekClickHandler(ScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNextWeekRequested() {
        DateLimit nextWeek = this.activity.selectedTimestamp;
        Calendar calendar = nextWeek.toCalendar(nextWeek);
        // Move one week ahead and onto the first day of that week
        calendar.add(3, 1);
        calendar.set(7, BaseApplication.getFirstDayOfWeek());
        nextWeek = DateLimit.factory.fromMillis(calendar.getTimeInMillis());
        this.activity.selectDay(nextWeek);
    }
}
