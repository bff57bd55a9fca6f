/*
 * Builds the rows shown for recent searches: a header, one row per recent club item, then a
 * footer. If there are no recent items, it returns an empty list. The interactor supplies both the
 * items and the localized strings.
 */
package app.explore.search

import velrato.android.virtuagym.pro.roeprofa.R
import app.client.common.ui.adapter.ListItem
import app.explore.search.RecentSearchHeaderItem.HeaderType

// this is created on the IO thread
class RecentSearchListLoader(private val interactor: RecentSearchInteractor) {
    suspend fun load(): MutableList<ListItem> {
        val data = mutableListOf<ListItem>()
        val recentItems = interactor.getClubRecentItems()
        // Header and footer are added only when there is at least one item, so callers can treat
        // an empty result as nothing to show.
        if (recentItems.isNotEmpty()) {
            val headerRecent = interactor.resourceRetriever.getString(R.string.recent)
            data.add(RecentSearchHeaderItem(headerRecent, null, false, HeaderType.RECENT))
            data.addAll(recentItems.map {
                RecentSearchItem(
                    HeaderType.RECENT,
                    it.type,
                    it.recentId,
                    it.primaryId,
                    it.secondaryId,
                    it.imageUrl,
                    it.title,
                    "",
                    interactor.resourceRetriever.getString(it.type.nameResId),
                    it.requiresSubscription
                )
            })
            data.add(RecentSearchFooterItem())
        }
        return data
    }

    /**
     * Footer row with a fixed id of 0 and view type 2; it carries no data.
     */
    private class RecentSearchFooterItem : ListItem {
        override fun getId() = 0L
        override fun getViewType() = 2
    }
}
