package app.data.model.recentsearch

import app.core.base.data.time.DateLimit
import app.explore.search.RecentSearchItem.ItemType

/**
 * A search result the user opened, as stored in the recent_search table; dateLimit is when it was last opened.
 */
data class RecentSearch(
    val recentId: Long?,
    val userId: Long,
    val type: ItemType,
    val primaryId: Long?,
    val secondaryId: Long?,
    val imageUrl: String,
    val title: String,
    val requiresSubscription: Boolean,
    var dateLimit: DateLimit
)
