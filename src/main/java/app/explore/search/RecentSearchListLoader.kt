package app.explore.search

import velrato.android.virtuagym.pro.roeprofa.R
import app.common.list.ListItem

// this is created on the IO thread
class RecentSearchListLoader(private val interactor: RecentSearchInteractor) {
    /**
     * Returns an empty list when there are no recent items, so no header or footer is shown
     * without entries below them.
     */
    suspend fun load(): MutableList<ListItem> {
        val data = mutableListOf<ListItem>()
        val recentItems = interactor.getClubRecentItems()
        if (recentItems.isNotEmpty()) {
            val headerRecent = interactor.resourceRetriever.getString(R.string.recent)
            // The header goes first and the footer last, so a list with entries always holds at
            // least three rows.
            data.add(SearchHeaderItem(headerRecent, null, false, SearchHeaderItem.ItemType.RECENT))
            data.addAll(recentItems.map {
                RecentSearchItem(
                    SearchHeaderItem.ItemType.RECENT,
                    it.itemType,
                    it.primaryId,
                    it.secondaryId,
                    it.imageId,
                    it.title,
                    it.subtitle,
                    "",
                    interactor.resourceRetriever.getString(it.itemType.nameResId),
                    it.requiresSubscription
                )
            })
            data.add(RecentSearchFooterItem())
        }
        return data
    }

    private class RecentSearchFooterItem : ListItem {
        /**
         * Every footer shares id 0 and view type 2, so only one footer per list is expected.
         */
        override fun getId() = 0L
        override fun getViewType() = 2
    }
}
