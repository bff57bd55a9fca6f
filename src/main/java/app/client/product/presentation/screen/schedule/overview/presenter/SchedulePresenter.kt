/*
 * Builds one week of schedule rows. loadWeek fetches the week's events off the main thread, then
 * showWeek turns the days, the loaded events and the interactor's filter into day headers, each
 * followed by event rows or an empty-day row, and ends with a closing row. applyFilter stores a
 * section's choices and redraws from the events already held, without another fetch.
 */
package app.client.product.presentation.screen.schedule.overview.presenter

import app.client.common.support.UserDetails
import app.client.common.support.format.DateFormatter
import app.client.common.ui.adapter.ListItem
import app.client.product.presentation.screen.schedule.overview.model.ScheduleFilter
import app.client.product.presentation.screen.schedule.overview.model.ScheduleInteractor
import app.common.data.logging.Logger
import app.core.base.data.time.DateLimit
import app.filteroptions.sheet.FilterOptionItem
import app.navigation.ScheduleNavigator
import app.schedule.overview.model.DayHeaderItem
import app.schedule.overview.model.EmptyDayItem
import app.schedule.overview.model.ScheduleEventGroupItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.domain.model.event.CalendarEvent
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleActivity
import velrato.android.virtuagym.pro.roeprofa.R
import java.io.IOException
import java.util.Calendar
import javax.inject.Inject

/**
 * Loads a week of the schedule and lists it day by day, as the filters allow.
 */
class SchedulePresenter @Inject constructor() {
    @Inject
    lateinit var interactor: ScheduleInteractor

    @Inject
    lateinit var navigator: ScheduleNavigator

    @Inject
    lateinit var userDetails: UserDetails

    lateinit var view: ScheduleActivity

    private val scope = MainScope()
    private val dateFormatter = DateFormatter()
    private var weekDays: List<DateLimit> = emptyList()
    private var events: List<CalendarEvent> = emptyList()

    fun loadWeek(day: DateLimit) {
        val calendar = day.toCalendar()
        calendar.set(Calendar.DAY_OF_WEEK, Virtuagym.getFirstDayOfWeek())
        // Zeroing the time makes every generated date fall at the start of its day.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // Eight dates: the week's seven days plus the next week's first day, which closes the
        // query range. also advances the calendar only after each date is taken, so a week
        // starting Monday 3 gives 3 through 10.
        val days = (0..7).map { DateLimit.fromMillis(calendar.timeInMillis).also { calendar.add(Calendar.DAY_OF_YEAR, 1) } }
        scope.launch {
            events = try {
                withContext(Dispatchers.IO) { interactor.getEvents(days.first(), days.last()) }
            } catch (e: IOException) {
                // A failed fetch is logged and the week still shows, with every day empty; other
                // exceptions are not caught here.
                Logger.logError(e)
                emptyList()
            }
            // The closing bound is dropped, so only the seven days get rows.
            weekDays = days.dropLast(1)
            showWeek()
        }
    }

    fun getFilterItems(section: ScheduleFilter.ScheduleSection): List<FilterOptionItem> {
        val selectedIds = interactor.filter.selectedIds[section].orEmpty()
        return interactor.getFilters()[section].orEmpty().map { FilterOptionItem(it.id, it.name, it.id in selectedIds) }
    }

    fun applyFilter(section: ScheduleFilter.ScheduleSection, items: List<FilterOptionItem>) {
        // An empty set clears the section, since ScheduleFilter lets every event through for a
        // section without choices.
        interactor.filter.selectedIds[section] = items.filter { it.selected }.map { it.id }.toSet()
        showWeek()
    }

    fun onDestroy() {
        // A cancelled scope runs no further launches, so loadWeek does nothing after this.
        scope.cancel()
    }

    private fun showWeek() {
        val items = mutableListOf<ListItem>()
        for (day in weekDays) {
            val header = DayHeaderItem(dateFormatter.formatDateText(DateFormatter.DateFormat._THURSDAY_1_JANUARY, day), day)
            items.add(header)
            // An event lands under a day only if it starts that day and matches the choices of
            // both sections.
            val dayEvents = events.filter { it.startDate.isSameDay(day) && interactor.filter.matches(it) }
            if (dayEvents.isEmpty()) {
                items.add(EmptyDayItem(view.getString(R.string.schedule_no_events), header))
            } else {
                dayEvents.mapTo(items) { ScheduleEventGroupItem(it, header) }
            }
        }
        items.add(EndItem)
        view.showWeek(weekDays.map { it.timestamp }.toLongArray(), items)
    }

    /** The last row, whose button moves to the next week. */
    private object EndItem : ListItem {
        override fun getId(): Long = -1

        override fun getViewType(): Int = 3
    }
}
