/*
 * Binds one schedule event row in a list adapter: it casts the generic holder and item to
 * EventViewHolder and ScheduleEventGroupItem, then fills image, title, start time with duration,
 * instructor, and a status line from the event's data. It sets every view on both branches,
 * showing or hiding each, because recycled holders keep whatever the last bind left. The status
 * line comes from one ordered check in which time-based states win over membership and capacity
 * states.
 */
package app.schedule.overview.list

import android.text.format.DateFormat
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.inflateView
import velrato.android.common.extensions.setOnClickListenerWithClickGuard
import velrato.android.common.extensions.show
import app.common.image.ImageSize
import app.client.common.ui.adapter.AdapterDelegate
import app.client.common.ui.adapter.ListItem
import app.core.base.data.time.DateLimit
import velrato.android.common.language.Language
import app.schedule.overview.model.ScheduleEventGroupItem
import velrato.android.virtuagym.pro.roeprofa.R
import kotlinx.android.synthetic.main.view_holder_schedule_event_item.view.*

class ScheduleEventDelegate(private val listener: EventViewHolder.EventClickListener) : AdapterDelegate {

    // Each holder gets the same listener passed to this delegate, so click handling stays outside
    // the delegate.
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return EventViewHolder(parent.inflateView(R.layout.view_holder_schedule_event_item), listener)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, item: ListItem) {
        val scheduledEventViewHolder = viewHolder as EventViewHolder
        val scheduleEventItem = item as ScheduleEventGroupItem
        val scheduleEvent = scheduleEventItem.event

        // The click handler is rebuilt on every bind so that it refers to the item now shown in
        // this recycled holder.
        viewHolder.itemView.root_view.setOnClickListenerWithClickGuard(EventClickFunction(scheduledEventViewHolder, scheduleEventItem))

        // A null or empty image sets the fallback drawable directly. The same drawable is the
        // loader's placeholder, so both paths look alike while loading.
        if (scheduleEvent.image.isNullOrEmpty()) {
            viewHolder.itemView.event_image.setImageResource(R.drawable.event_fallback_image)
        } else {
            viewHolder.imageLoader.load(scheduleEvent.image, ImageSize.SCHEDULE_STILL_600_600).placeholder(R.drawable.event_fallback_image).into(viewHolder.itemView.event_image)
        }

        viewHolder.itemView.event_title.text = scheduleEvent.title
        // The start time follows the device's 12/24-hour setting and is joined by a bullet to the
        // duration in whole minutes, e.g. "10:00 • 45 min" if the string resource formats that
        // way.
        viewHolder.itemView.event_duration.text = "${DateFormat.getTimeFormat(viewHolder.itemView.context).format(scheduleEvent.startDate.toDate())} • ${viewHolder.itemView.context.getString(R.string.duration_minute_short, scheduleEvent.getEventDuration().inMinutes)}"

        // More than one instructor collapses to a generic label, exactly one shows that name, and
        // none gives an empty string so the view can be hidden below.
        val instructorText = when {
            scheduleEvent.instructors.size > 1 -> viewHolder.itemView.resources.getString(R.string.multiple_instructors)
            scheduleEvent.instructors.size == 1 -> scheduleEvent.instructors.first().name
            else -> ""
        }

        viewHolder.itemView.event_instructor.text = instructorText

        if (instructorText.isNotEmpty()) {
            viewHolder.itemView.event_instructor.show()
        } else {
            viewHolder.itemView.event_instructor.gone()
        }

        // The picture and overlay need the event flag and at least one instructor. With several
        // instructors, only the first one's picture is shown.
        if (scheduleEvent.isTrainersProfilePictureUrlVisible && scheduleEvent.instructors.isNotEmpty()) {
            viewHolder.imageLoader.load(scheduleEvent.instructors.first().pictureUrl, ImageSize.PROFILE_PICTURE_THUMB_220_220).placeholder(R.drawable.ic_gender_neutral).into(viewHolder.itemView.instructor_image)
            viewHolder.itemView.instructor_overlay.show()
        } else {
            viewHolder.itemView.instructor_overlay.gone()
        }

        val maxSpots = scheduleEvent.spots
        // An event is full only when spots is set, positive and equal to the member count. Zero or
        // null spots never count as full, so such events fall through to later states.
        val eventIsFull = maxSpots != null && maxSpots == scheduleEvent.member && maxSpots > 0
        val currentDate = DateLimit.now()

        // Both time checks are strict, so an event whose start or end timestamp equals now is
        // neither in progress nor complete at that instant.
        val eventIsComplete = (currentDate.timestamp > scheduleEvent.endDate.timestamp )

        val eventIsInProgress = (currentDate.timestamp > scheduleEvent.startDate.timestamp && currentDate.timestamp < scheduleEvent.endDate.timestamp)

        var participantsText = ""
        // The first matching branch wins. Example: start 10:00, end 11:00, now 10:30 gives "in
        // progress" even if the member has joined. After 11:00 it shows "completed". Before 10:00,
        // a joined member sees "joined" ahead of full or waiting-list states.
        val statusColor = when {
            eventIsInProgress -> {
                participantsText = viewHolder.itemView.resources.getString(R.string.in_progress)
                R.color.info
            }

            eventIsComplete -> {
                participantsText = viewHolder.itemView.resources.getString(R.string.completed)
                R.color.fg_text_secondary
            }

            scheduleEvent.isMemberParticipating -> {
                participantsText = viewHolder.itemView.resources.getString(R.string.joined)
                R.color.positive
            }

            // The waiting-list label only applies to full events. A non-full event skips it
            // whatever the flag holds.
            eventIsFull && scheduleEvent.isMemberOnWaitingList!! -> {
                participantsText = viewHolder.itemView.resources.getString(R.string.on_waiting_list)
                R.color.warning
            }

            eventIsFull -> {
                participantsText = viewHolder.itemView.resources.getString(R.string.full)
                R.color.error
            }

            scheduleEvent.shouldShowParticipantsCount() -> {
                participantsText = "${scheduleEvent.member}/${scheduleEvent.spots} ${viewHolder.itemView.resources.getString(R.string.participants).lowercase(Language.getSupportedDeviceLocale())}"
                R.color.fg_text_secondary
            }

            else -> R.color.fg_text_secondary
        }

        viewHolder.itemView.event_participants.text = participantsText
        // The color is applied even when the text is empty and hidden, so a reused holder never
        // keeps a stale color.
        viewHolder.itemView.event_participants.setTextColor(ContextCompat.getColor(viewHolder.itemView.context, statusColor))
        if(participantsText.isNotEmpty()){
            viewHolder.itemView.event_participants.show()
        }else{
            viewHolder.itemView.event_participants.gone()
        }

        (viewHolder.itemView.root_view as ConstraintLayout).children.forEach { it.alpha = if (eventIsComplete) 0.3f else 1f }
    }
}
