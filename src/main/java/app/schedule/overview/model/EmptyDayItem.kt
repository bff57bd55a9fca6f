package app.schedule.overview.model

import app.client.common.ui.adapter.ListItem

/**
 * The row of a day without events.
 */
class EmptyDayItem(@JvmField val message: String, val headerItem: DayHeaderItem) : ListItem {
    /**
     * The same id as its header row; the view type tells the two apart.
     */
    override fun getId(): Long = headerItem.id

    override fun getViewType(): Int = 2
}
