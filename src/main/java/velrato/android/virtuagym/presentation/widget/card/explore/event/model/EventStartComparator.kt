/*
 * Compares calendar events by start timestamp in ascending order, so earlier-starting events sort
 * first.
 */
package velrato.android.virtuagym.presentation.widget.card.explore.event.model

import velrato.android.virtuagym.domain.model.event.CalendarEvent

class EventStartComparator : Comparator<CalendarEvent> {
    override fun compare(o1: CalendarEvent, o2: CalendarEvent) = compareValues(o1.startDate.timestamp, o2.startDate.timestamp)
}
