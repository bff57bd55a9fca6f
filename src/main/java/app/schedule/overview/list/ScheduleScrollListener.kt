/*
 * Keeps the schedule screen's sticky day header and selected date in step with the list scroll,
 * and pads the list bottom once. Each scroll event looks up the first visible adapter item,
 * resolves its day header through DayHeaderItem, EmptyDayItem or ScheduleEventGroupItem, writes
 * that title into the header and reports the date to the activity. The activity's isBeingScrolled
 * flag suppresses the date reports and is cleared here when scrolling goes idle. The padding is
 * stored in the activity's fabMargin, and that non-null value stops later measuring.
 */
package app.schedule.overview.list

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.ViewUtils.dpToPx
import app.schedule.overview.model.DayHeaderItem
import app.schedule.overview.model.EmptyDayItem
import app.schedule.overview.model.ScheduleEventGroupItem
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleActivity
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleRecyclerView
import velrato.android.virtuagym.pro.roeprofa.R

class ScheduleScrollListener(private val activity: ScheduleActivity) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only the idle state clears the flag. Dragging and settling leave it as the activity set
        // it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.isBeingScrolled = false
        }
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

        // A result of -1 means no visible item, so header and date are left as they are.
        if (firstVisiblePosition >= 0) {
            // Other item types give null, so no date is reported for them.
            val sectionDateLimit = when (val item = activity.scheduleListAdapter.items[firstVisiblePosition]) {
                is DayHeaderItem -> item.chosenDate
                is EmptyDayItem -> item.headerItem.chosenDate
                is ScheduleEventGroupItem -> item.dayHeaderItem.chosenDate
                else -> null
            }

            // Unknown item types keep the header's current text instead of blanking it.
            activity.findViewById<TextView>(R.id.sticky_header).text = when (val item = activity.scheduleListAdapter.items[firstVisiblePosition]) {
                is DayHeaderItem -> item.title
                is EmptyDayItem -> item.headerItem.title
                is ScheduleEventGroupItem -> item.dayHeaderItem.title
                else -> activity.findViewById<TextView>(R.id.sticky_header).text
            }

            // Date callbacks are skipped while the activity marks itself as being scrolled, so the
            // scroll does not report dates back into the activity as it moves.
            if (sectionDateLimit != null && !activity.isBeingScrolled) {
                activity.onDiscreteDateScrolled(sectionDateLimit)
            }
        }

        // Measure once: pad the list bottom so its last item can still scroll up under the sticky header
        if (activity.fabMargin == null) {
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            // The target is the second-to-last adapter position, so measuring waits until that row
            // is laid out and visible.
            val lastSchedulePosition = activity.scheduleListAdapter.itemCount - 2

            if (lastVisiblePosition >= lastSchedulePosition) {
                val lastView = layoutManager.findViewByPosition(lastSchedulePosition)
                if (lastView != null) {
                    val minMargin = dpToPx(48, activity)
                    val fabMargin = dpToPx(8, activity)
                    // Padding is the list height minus the header, the target row, 8dp and 48dp,
                    // plus 4px. Example: at density 2, list 2000, header 100, row 300 gives
                    // 2000-100-300-16-96+4 = 1492px.
                    val calculatedMargin = activity.findViewById<ScheduleRecyclerView>(R.id.list).measuredHeight - activity.findViewById<TextView>(R.id.sticky_header).measuredHeight - lastView.measuredHeight - fabMargin - minMargin + 4
                    // Storing the value makes fabMargin non-null, so this block runs at most once
                    // per activity instance.
                    activity.fabMargin = calculatedMargin
                    activity.findViewById<ScheduleRecyclerView>(R.id.list).setPadding(
                            activity.findViewById<ScheduleRecyclerView>(R.id.list).paddingLeft,
                            activity.findViewById<ScheduleRecyclerView>(R.id.list).paddingTop,
                            activity.findViewById<ScheduleRecyclerView>(R.id.list).paddingRight,
                            calculatedMargin
                    )
                }
            }
        }

        super.onScrolled(recyclerView, dx, dy)
    }
}
