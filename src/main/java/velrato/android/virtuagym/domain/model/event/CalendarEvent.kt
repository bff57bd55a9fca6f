package velrato.android.virtuagym.domain.model.event

import app.core.base.data.time.DateLimit
import java.io.Serializable

/**
 * One event of the club's schedule, as the signed-in member sees it.
 */
class CalendarEvent(
    val eventId: Long,
    @JvmField val scheduleId: Long,
    val scheduleName: String,
    val classId: Long,
    val title: String,
    val image: String?,
    val startDate: DateLimit,
    val endDate: DateLimit,
    val instructors: List<Instructor>,
    val isTrainersProfilePictureUrlVisible: Boolean,
    val spots: Int?,
    val member: Int,
    val isMemberParticipating: Boolean,
    val isMemberOnWaitingList: Boolean?,
    private val showParticipantsCount: Boolean,
    val participants: List<Participant> = emptyList()
) : Serializable {

    /**
     * Whole minutes, rounded down. An event of 90 000 ms lasts 1 minute, and an end before the
     * start gives a negative count.
     */
    fun getEventDuration() = EventDuration(((endDate.timestamp - startDate.timestamp) / 60_000).toInt())

    /** The count reads "members/spots", so an event without a spot limit has none to show. */
    fun shouldShowParticipantsCount(): Boolean = showParticipantsCount && spots != null

    /**
     * These are Serializable like the event, which travels whole as an intent extra. EventDuration
     * is no field of the event, so it need not be.
     */
    class Instructor(val name: String, val pictureUrl: String?) : Serializable

    class Participant(val name: String) : Serializable

    class EventDuration(val inMinutes: Int)
}
