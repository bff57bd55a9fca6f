package app.schedule.overview.model

import app.client.common.ui.adapter.ListItem
import velrato.android.virtuagym.domain.model.event.CalendarEvent

/**
 * The row of one event, under the header of its day.
 */
class ScheduleEventGroupItem(@JvmField val event: CalendarEvent, val dayHeaderItem: DayHeaderItem) : ListItem {
    /**
     * The event's own id, not tied to the header of its day.
     */
    override fun getId(): Long = event.eventId

    override fun getViewType(): Int = 1
}
