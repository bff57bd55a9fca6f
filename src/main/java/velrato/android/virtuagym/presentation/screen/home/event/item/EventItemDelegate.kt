/*
 * Shows an upcoming CalendarEvent as a card in a horizontal list. EventItem wraps the event and
 * reports its event id as the item id along with the explore-event view type. EventItemDelegate
 * inflates the card, sizes it to a fraction of the list's width, and binds the title and a line
 * with the weekday, time and schedule.
 */
package velrato.android.virtuagym.presentation.screen.home.event.item

import android.text.format.DateFormat
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.client.common.ui.adapter.AdapterDelegate
import app.client.common.ui.adapter.ListItem
import velrato.android.common.extensions.inflateView
import velrato.android.virtuagym.domain.model.event.CalendarEvent
import velrato.android.virtuagym.presentation.widget.card.explore.adapter.ExploreItemAdapter
import velrato.android.virtuagym.pro.roeprofa.R

/** An upcoming event in a horizontal list of cards. */
class EventItem(val event: CalendarEvent) : ListItem {
    override fun getId() = event.eventId

    override fun getViewType() = ExploreItemAdapter.VIEW_TYPE_EXPLORE_EVENT
}

/**
 * Shows an event as a card of the given share of the list's width: its title, day and time, and schedule.
 */
class EventItemDelegate(private val widthFraction: Float) : AdapterDelegate {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflateView(R.layout.view_holder_explore_event)
        // Width is fixed once, from the parent's width at creation: a 1080 px list with
        // widthFraction 0.8 gives 864 px cards.
        view.layoutParams.width = (parent.width * widthFraction).toInt()
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        // Only EventItems may reach this delegate; any other ListItem fails the cast.
        val event = (item as EventItem).event
        val context = holder.itemView.context
        val start = event.startDate.toDate()
        holder.itemView.findViewById<TextView>(R.id.event_title).text = event.title
        // Example: a Tuesday 18:30 start on schedule Yoga reads "Tue 18:30 • Yoga", or "Tue 6:30
        // PM • Yoga" when the device uses 12-hour time.
        holder.itemView.findViewById<TextView>(R.id.event_time).text =
            "${DateFormat.format("EEE", start)} ${DateFormat.getTimeFormat(context).format(start)} • ${event.scheduleName}"
    }
}
