package velrato.android.virtuagym.presentation.widget.card.explore.event.model

import velrato.android.virtuagym.domain.model.event.CalendarEvent

class GetEventsLambda(
    private val interactor: EventExploreItemInteractor,
    private val forceRefresh: Boolean,
    private val limit: Int?
) {
    suspend fun getEvents(): List<CalendarEvent> {
        // After sorting, distinctBy keeps the earliest-starting event per id.
        val events: MutableList<CalendarEvent> = interactor.getUpcomingEvents(forceRefresh)
            .sortedWith(EventStartComparator())
            .distinctBy { it.eventId }
            .toMutableList()

        // Find the index of the event for the most recently joined club, if it's anywhere after the first event,
        // move it to the front of the list so that it's guaranteed to be part of the shortened list coming up.
        val mostRecentJoinedClubEventId = interactor.findMostRecentJoinedClubEvent()

        if (mostRecentJoinedClubEventId != null) {
            val index = events.indexOfFirst { it.eventId == mostRecentJoinedClubEventId }

            // Index 0 needs no move and -1 means the event is absent.
            if (index > 0) {
                events.add(0, events.removeAt(index))
            }
        }

        // A null limit returns every event; take already caps at the list size.
        return limit?.let { events.take(minOf(events.size, it)) } ?: events
    }
}
