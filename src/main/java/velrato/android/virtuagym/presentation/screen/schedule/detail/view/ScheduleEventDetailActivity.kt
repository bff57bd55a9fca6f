/*
 * Shows a schedule event's details as text lines in one padded TextView, read from intent extras:
 * a serialized CalendarEvent, a schedule name and a club id.
 */
package velrato.android.virtuagym.presentation.screen.schedule.detail.view

import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import velrato.android.virtuagym.domain.model.event.CalendarEvent
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * The detail screen of a schedule event: the event it is given, its schedule and the club.
 */
class ScheduleEventDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this extra, listOfNotNull drops every event line; the club line always appears,
        // using club id 0 when its extra is missing.
        val event = intent.getSerializableExtra("extra_event") as CalendarEvent?
        val lines = listOfNotNull(
            event?.title,
            event?.let { DateFormat.getDateFormat(this).format(it.startDate.toDate()) + " " + DateFormat.getTimeFormat(this).format(it.startDate.toDate()) },
            event?.instructors?.joinToString { it.name },
            intent.getStringExtra("extra_schedule_name"),
            getString(R.string.schedule_event_club, intent.getLongExtra("extra_club_id", 0))
        )
        setContentView(TextView(this).apply {
            // Padding is in pixels, not dp.
            setPadding(48, 48, 48, 48)
            text = lines.joinToString("\n")
        })
    }

    companion object
}
