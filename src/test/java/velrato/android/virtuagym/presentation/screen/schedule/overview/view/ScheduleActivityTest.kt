/*
 * Robolectric tests of the schedule screen on a fixed 411×891 dp screen. Each test opens
 * ScheduleActivity under the server rule, waits until the list adapter has items, and then reads
 * the adapter's items, the day cells of the timeline strip or rendered rows. The helpers share one
 * pattern: run the main looper first, then read views; rowOf also scrolls first, so the row has a
 * view holder. The tests cover the week listing, each event status text, paging to the next week,
 * selecting a day, opening an event's detail and filtering by schedule.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.base.data.time.DateLimit
import app.filteroptions.sheet.FilterOptionsBottomSheet
import app.schedule.overview.list.TimelineDayView
import app.schedule.overview.model.DayHeaderItem
import app.schedule.overview.model.EmptyDayItem
import app.schedule.overview.model.ScheduleEventGroupItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.virtuagym.SignedInReplacementServer
import velrato.android.virtuagym.domain.model.event.CalendarEvent
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity
import velrato.android.virtuagym.pro.roeprofa.R
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ScheduleActivityTest {
    @get:Rule
    val replacementServer = SignedInReplacementServer()

    /**
     * Builds the activity up to resumed, then waits for the first week's data, so every test
     * starts with a filled adapter.
     */
    private fun open(): ScheduleActivity {
        val activity = Robolectric.buildActivity(ScheduleActivity::class.java).setup().get()
        awaitWeek(activity)
        return activity
    }

    /**
     * Tries up to 100 times, with 50 ms sleeps between tries, running queued main-thread work on
     * each try. It returns as soon as the adapter has any item. After the last try it returns
     * without failing, so an empty list shows up later as a failed assertion.
     */
    private fun awaitWeek(activity: ScheduleActivity) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.scheduleListAdapter.itemCount > 0) return
            Thread.sleep(50)
        }
    }

    /**
     * The calendar events of the event rows, in list order; headers, empty days and the end row
     * are dropped.
     */
    private fun events(activity: ScheduleActivity) =
        activity.scheduleListAdapter.items.filterIsInstance<ScheduleEventGroupItem>().map { it.event }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so the list
     * scrolls there and the looper runs the layout first; the !! fails the test if the row still
     * has no holder.
     */
    private fun rowOf(activity: ScheduleActivity, position: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.list)
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Casts every child of item_container to TimelineDayView; any other kind of child makes the
     * cast throw.
     */
    private fun dayCells(activity: ScheduleActivity): List<TimelineDayView> {
        val container = activity.findViewById<LinearLayout>(R.id.item_container)
        return (0 until container.childCount).map { container.getChildAt(it) as TimelineDayView }
    }

    @Test
    fun listsTheWeekDayByDayWithAnEndRow() {
        val activity = open()
        val items = activity.scheduleListAdapter.items
        val headers = items.filterIsInstance<DayHeaderItem>()
        // One header for each day of the week, seven in all.
        assertEquals(7, headers.size)
        // The list starts on the same day as the first timeline cell.
        assertTrue(headers.first().chosenDate!!.isSameDay(DateLimit.fromMillis(dayCells(activity).first().dayTimestamp.timestamp)))
        assertTrue(items.any { it is EmptyDayItem })
        // The last item has view type 3, the end row whose button the next-week test taps.
        assertEquals(3, items.last().viewType)
        // Every event falls on the day of one of the headers.
        assertTrue(events(activity).all { event -> headers.any { it.chosenDate!!.isSameDay(event.startDate) } })

        // indexOfFirst gives -1 when no Yoga event is loaded, and the row lookup then fails.
        val yoga = items.indexOfFirst { it is ScheduleEventGroupItem && it.event.title == "Yoga" }
        val row = rowOf(activity, yoga)
        assertEquals("Yoga", row.findViewById<TextView>(R.id.event_title).text)
        // Only the end of the duration text is checked, so anything the row shows before the
        // bullet is left open.
        assertTrue(row.findViewById<TextView>(R.id.event_duration).text.endsWith("• 60 min"))
        assertEquals("Anna", row.findViewById<TextView>(R.id.event_instructor).text)
    }

    @Test
    fun showsEachStatusOfAnEvent() {
        val activity = open()
        // All seven items share this header, the title and the two instructors; only the start
        // time, spots, member count and the joined and waiting flags vary.
        val header = DayHeaderItem("Today", DateLimit.now())
        val now = System.currentTimeMillis()
        // Each event lasts 60 minutes from now plus the offset. For example, -30 began half an
        // hour ago and ends in 30 minutes, and -120 ended an hour ago.
        fun event(startOffsetMinutes: Long, spots: Int?, member: Int, joined: Boolean, waiting: Boolean) = ScheduleEventGroupItem(
            CalendarEvent(1, 1, "Group classes", 1, "Yoga", null, DateLimit(now + startOffsetMinutes * 60_000), DateLimit(now + (startOffsetMinutes + 60) * 60_000),
                listOf(CalendarEvent.Instructor("Anna", null), CalendarEvent.Instructor("Bram", null)), false, spots, member, joined, waiting, true),
            header
        )
        // Assigning items replaces the loaded week, so positions 0 to 6 below are read as these
        // seven events in this order.
        activity.scheduleListAdapter.items = listOf(
            event(-30, 20, 5, false, false),
            event(-120, 20, 5, false, false),
            event(60, 20, 20, true, false),
            event(60, 20, 20, false, true),
            event(60, 20, 20, false, false),
            event(60, 20, 12, false, false),
            event(60, null, 5, false, false)
        )
        val statuses = (0..6).map { rowOf(activity, it).findViewById<TextView>(R.id.event_participants).text.toString() }
        // In order: started but not ended, ended, joined, on the waiting list, full at 20 of 20, a
        // count at 12 of 20, and no text when spots is null.
        assertEquals(listOf("In progress", "Completed", "Joined", "On waiting list", "Full", "12/20 participants", ""), statuses)
        // The ended event's title is drawn at alpha 0.3.
        assertEquals(0.3f, rowOf(activity, 1).findViewById<View>(R.id.event_title).alpha)
        // Two instructors are shown as one label.
        assertEquals("Multiple instructors", rowOf(activity, 0).findViewById<TextView>(R.id.event_instructor).text)
    }

    @Test
    fun endRowMovesToTheNextWeek() {
        val activity = open()
        // Kept from before the tap to work out the week that is expected next.
        val firstDay = dayCells(activity).first().dayTimestamp
        // The last adapter position is the end row; its button starts the move.
        rowOf(activity, activity.scheduleListAdapter.itemCount - 1).findViewById<View>(R.id.button).performClick()
        // Seven days after the first day the strip showed.
        val nextWeek = firstDay.toCalendar().apply { add(Calendar.WEEK_OF_YEAR, 1) }
        // Polls like awaitWeek until the first cell's week of the year matches. return@repeat ends
        // only the current pass, so later passes still idle the looper but skip the sleep.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (dayCells(activity).first().dayTimestamp.toCalendar().get(Calendar.WEEK_OF_YEAR) == nextWeek.get(Calendar.WEEK_OF_YEAR)) return@repeat
            Thread.sleep(50)
        }
        // After the move, the first cell, the activity's selected day and the cell selection all
        // point to that day, and the new week has events.
        assertTrue(dayCells(activity).first().dayTimestamp.isSameDay(DateLimit(nextWeek.timeInMillis)))
        assertTrue(activity.selectedTimestamp.isSameDay(DateLimit(nextWeek.timeInMillis)))
        assertTrue(dayCells(activity).first().isDaySelected)
        assertTrue(events(activity).isNotEmpty())
    }

    @Test
    fun tappingATimelineDaySelectsItInTheList() {
        val activity = open()
        val cells = dayCells(activity)
        // Index 5, the sixth cell of the strip.
        val day = cells[5]
        day.findViewById<View>(R.id.day_container).performClick()
        // Runs the main looper two seconds ahead, so work that the tap posts with a delay also
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // Exactly one cell is selected, and it is the tapped one.
        assertEquals(listOf(day), cells.filter { it.isDaySelected })
        assertTrue(activity.selectedTimestamp.isSameDay(day.dayTimestamp))
        val header = activity.scheduleListAdapter.items.first { it is DayHeaderItem && it.chosenDate!!.isSameDay(day.dayTimestamp) } as DayHeaderItem
        // The sticky header shows that day's header title, which shows the list has moved to the
        // day.
        assertEquals(header.title, activity.findViewById<TextView>(R.id.sticky_header).text)
    }

    @Test
    fun tappingAnEventOpensItsDetail() {
        val activity = open()
        val position = activity.scheduleListAdapter.items.indexOfFirst { it is ScheduleEventGroupItem && it.event.title == "Aqua fit" }
        rowOf(activity, position).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The detail is started for a result with request code 24. Its intent carries the event,
        // club id 7 and the schedule name Pool.
        assertEquals(24, started.requestCode)
        assertEquals(ScheduleEventDetailActivity::class.java.name, started.intent.component!!.className)
        assertEquals("Aqua fit", (started.intent.getSerializableExtra("extra_event") as CalendarEvent).title)
        assertEquals(7L, started.intent.getLongExtra("extra_club_id", 0))
        assertEquals("Pool", started.intent.getStringExtra("extra_schedule_name"))
    }

    @Test
    fun pickedScheduleFilterNarrowsTheList() {
        val activity = open()
        activity.findViewById<View>(R.id.schedule_filter_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is found by its fragment tag. requireView throws if the sheet has no view yet,
        // and the idle above gives it one.
        val sheet = activity.supportFragmentManager.findFragmentByTag("filter_options") as FilterOptionsBottomSheet
        val options = sheet.requireView().findViewById<RecyclerView>(R.id.list)
        // Only options already laid out are searched; first throws if Pool is not among them.
        val pool = (0 until options.childCount).map { options.getChildAt(it) }.first { it.findViewById<TextView>(R.id.title).text == "Pool" }
        pool.performClick()
        // Picking Pool changes nothing until the positive button applies it.
        sheet.requireView().findViewById<View>(R.id.positive_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = events(activity)
        assertTrue(shown.isNotEmpty())
        assertTrue(shown.all { it.scheduleName == "Pool" })
    }
}
