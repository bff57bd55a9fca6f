package app.schedule.overview.model

import app.client.common.ui.adapter.ListItem
import app.core.base.data.time.DateLimit

/**
 * The header row of one day of the schedule.
 */
class DayHeaderItem(@JvmField val title: CharSequence, val chosenDate: DateLimit?) : ListItem {
    /**
     * A header without a date gets id 0, shared by every such header.
     */
    override fun getId(): Long = chosenDate?.timestamp ?: 0

    override fun getViewType(): Int = 0
}
