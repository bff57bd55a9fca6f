package app.client.product.presentation.screen.schedule.overview.model

import velrato.android.virtuagym.domain.model.event.CalendarEvent

/**
 * The chosen filter options of each section; a section without choices lets every event through.
 */
class ScheduleFilter {
    val selectedIds = mutableMapOf<ScheduleSection, Set<Long>>()

    fun matches(event: CalendarEvent): Boolean {
        val schedules = selectedIds[ScheduleSection.SCHEDULE_CATEGORY].orEmpty()
        val classes = selectedIds[ScheduleSection.EVENT_TYPE].orEmpty()
        // Sections combine with AND, choices within a section with OR. With schedules {1, 2} and
        // no classes chosen, an event of schedule 2 passes.
        return (schedules.isEmpty() || event.scheduleId in schedules) && (classes.isEmpty() || event.classId in classes)
    }

    enum class ScheduleSection {
        SCHEDULE_CATEGORY,
        EVENT_TYPE
    }
}
