/*
 * Maps each server schedule event one-to-one onto a CalendarEvent, keeping list order. Start and
 * end times arrive in seconds and are multiplied by 1000 into milliseconds, and missing instructor
 * or participant lists become empty lists.
 */
package velrato.android.virtuagym.domain.model.event

import app.core.base.data.time.DateLimit
import velrato.android.common.domain.api.schedule.jsonmodel.SchedeleEventJsonModelRetroFit
import javax.inject.Inject

/**
 * Turns the server's events into calendar events; the server counts in seconds.
 */
class EventMapper @Inject constructor() {
    fun map(jsonModels: List<SchedeleEventJsonModelRetroFit>): List<CalendarEvent> = jsonModels.map {
        // Example: a start of 1,700,000,000 s becomes 1,700,000,000,000 ms, and an end 3,600 s
        // later makes getEventDuration() return 3,600,000 / 60,000 = 60 minutes.
        CalendarEvent(
            eventId = it.eventId,
            scheduleId = it.scheduleId,
            scheduleName = it.scheduleName,
            classId = it.classId,
            title = it.title,
            image = it.imageUrl,
            startDate = DateLimit.fromMillis(it.timestampStart * 1000),
            endDate = DateLimit.fromMillis(it.timestampEnd * 1000),
            instructors = it.instructors.orEmpty().map { instructor -> CalendarEvent.Instructor(instructor.name, instructor.pictureUrl) },
            isTrainersProfilePictureUrlVisible = it.showInstructorPicture,
            spots = it.maxParticipants,
            member = it.participants,
            isMemberParticipating = it.memberParticipating,
            isMemberOnWaitingList = it.memberOnWaitingList,
            showParticipantsCount = it.showParticipantsCount,
            participants = it.participantNames.orEmpty().map { name -> CalendarEvent.Participant(name) }
        )
    }
}
