/*
 * Fetches the signed-in member's events for a date range, maps them to CalendarEvents, and derives
 * from that same result the filter options offered for each section. The options are replaced on
 * every load, while the chosen ids in filter persist across loads, so a choice can name an id
 * absent from the current options.
 */
package app.client.product.presentation.screen.schedule.overview.model

import app.client.common.support.UserDetails
import app.client.product.presentation.screen.schedule.overview.list.filter.FilterOption
import app.core.base.data.time.DateLimit
import velrato.android.virtuagym.domain.model.event.CalendarEvent
import velrato.android.virtuagym.domain.model.event.EventMapper
import velrato.android.virtuagym.presentation.screen.schedule.event.model.RetrieveInteractor
import javax.inject.Inject

/**
 * Loads the signed-in member's events and offers the filter options found in them.
 */
class ScheduleInteractor @Inject constructor() {
    @Inject
    lateinit var retrieveInteractor: RetrieveInteractor

    @Inject
    lateinit var eventMapper: EventMapper

    @Inject
    lateinit var userDetails: UserDetails

    val filter = ScheduleFilter()
    private var filters: Map<ScheduleFilter.ScheduleSection, List<FilterOption>> = emptyMap()

    fun getFilters(): Map<ScheduleFilter.ScheduleSection, List<FilterOption>> = filters

    /** Blocks on the server: call it off the main thread. */
    fun getEvents(from: DateLimit, to: DateLimit): List<CalendarEvent> {
        val events = eventMapper.map(retrieveInteractor.retrieve(userDetails.userId, from, to))
        // distinctBy keeps the first event per id, so each option takes its name from that event;
        // scheduleIds 4, 4 and 7 give two options, 4 and 7.
        filters = mapOf(
            ScheduleFilter.ScheduleSection.SCHEDULE_CATEGORY to events.distinctBy { it.scheduleId }.map { FilterOption(it.scheduleId, it.scheduleName) },
            ScheduleFilter.ScheduleSection.EVENT_TYPE to events.distinctBy { it.classId }.map { FilterOption(it.classId, it.title) }
        )
        return events
    }
}
