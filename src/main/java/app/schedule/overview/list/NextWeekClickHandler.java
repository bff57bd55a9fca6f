/*
 * Answers the end-of-week button by moving the schedule activity's selection into the following
 * week, onto the app's first day of the week.
 */
package app.schedule.overview.list;

import app.core.base.data.time.DateLimit;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleActivity;

import java.util.Calendar;

public final class NextWeekClickHandler implements EndItemDelegate.EndItemViewHolder.EndItemClickListener {

    public final ScheduleActivity activity;

    public NextWeekClickHandler(ScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNextWeekRequested() {
        DateLimit nextWeek = this.activity.selectedTimestamp;
        Calendar calendar = nextWeek.toCalendar();
        // Move one week ahead and onto the first day of that week
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        // Example: with Wednesday selected and Monday as the first day, adding a week gives the
        // next Wednesday, and this moves back to the Monday of that week.
        calendar.set(Calendar.DAY_OF_WEEK, Virtuagym.getFirstDayOfWeek());
        // Only week fields change, so the time of day from selectedTimestamp carries over into the
        // new value.
        nextWeek = DateLimit.Companion.fromMillis(calendar.getTimeInMillis());
        this.activity.selectDay(nextWeek);
    }
}
