package app.client.product.presentation.screen.schedule.overview.list.filter

/**
 * One choice of a schedule filter section.
 */
class FilterOption(@JvmField val id: Long, @JvmField val name: String)
