package app.explore.search

import app.data.db.recentsearch.RecentSearchDataMapper
import app.data.db.recentsearch.RecentSearchRepository
import app.data.db.recentsearch.operation.InsertRecentSearchUseCase
import app.data.db.recentsearch.operation.RemoveRecentSearchesByTypeUseCase
import app.data.db.recentsearch.operation.RemoveRecentSearchesUseCase
import app.data.db.recentsearch.operation.UpdateRecentSearchUseCase
import app.data.model.recentsearch.RecentSearch
import app.data.model.recentsearch.RecentSearchMapper
import app.explore.search.RecentSearchItem.ItemType
import app.core.base.data.time.DateLimit
import app.core.base.config.prefs.AppPreferences
import app.client.common.support.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.library.ui.resource.ResourceRetriever
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecentSearchInteractor {

    lateinit var repository: RecentSearchRepository

    lateinit var dataMapper: RecentSearchDataMapper

    lateinit var mapper: RecentSearchMapper

    lateinit var userDetails: UserDetails

    lateinit var clubFeatures: ClubFeatures

    lateinit var settingsStore: AppPreferences

    lateinit var resourceRetriever: ResourceRetriever

    /**
     * Runs on the IO dispatcher because it reads and writes the database; an item that matches an
     * existing entry by type and ID is bumped instead of duplicated.
     */
    suspend fun addOrUpdate(newItem: RecentSearchItem) {
        withContext(Dispatchers.IO) {
            // Items that are not allowed are not added to the list at all
            if (isItemAllowed(newItem)) {
                // Recent items of the current club, without the types the club does not support
                val uniqueClubRecentItems = getClubRecentItems()

                // Determine whether the item we now want to save should be added new or whether we should replace an
                // existing item with the updated data
                val existingRecent = findMatchingRecent(uniqueClubRecentItems, newItem)

                // A match keeps the stored row and its ID, only refreshing the timestamp.
                if (existingRecent != null) {
                    moveToTop(existingRecent)
                } else {
                    addNewWithinLimit(uniqueClubRecentItems, newItem)
                }
            }
        }
    }

    /**
     * Returns true only when at least one row was removed, so an already empty list yields false.
     */
    suspend fun clearAllRecentSearches(): Boolean = withContext(Dispatchers.IO) {
        val localUserId = userDetails.getUserId()

        // Removing everything before the current time clears all recent searches of the user.
        val dateLimit = DateLimit.now()
        RemoveRecentSearchesUseCase(userId = localUserId, before = dateLimit).execute() > 0
    }

    /**
     * Determines whether the given item will be allowed in the list of recent searches.
     *
     * Note: any items that are not explicitly defined here will be allowed.
     */
    private fun isItemAllowed(newItem: RecentSearchItem) = when {
        // Workouts that require a subscription depend on the subscription status of the user
        newItem.itemType == ItemType.WORKOUT && newItem.requiresSubscription && userDetails.isSubscriptionExpired() -> false

        else -> true
    }

    /**
     * Returns the first match in the order the repository delivers, so with several matches only
     * the earliest is bumped.
     */
    private fun findMatchingRecent(recentItems: List<RecentSearch>, newItem: RecentSearchItem): RecentSearch? {
        return recentItems.firstOrNull { recentItem ->
            // Only consider items that have the same type as the given one
            recentItem.type == newItem.itemType &&
                    (
                            // A matching primary ID (that is not null) indicates that the given item is an update for
                            // an existing recent search.
                            newItem.primaryId != null && newItem.primaryId == recentItem.primaryId ||

                                    // Otherwise a matching secondary ID (that is not null) indicates the same.
                                    newItem.secondaryId != null && newItem.secondaryId == recentItem.secondaryId
                            )
        }
    }

    /**
     * The limit of 10 equals the count requested in getClubRecentItems, so the list can never
     * exceed it and the equality check is enough. Returns true when at least one row was inserted.
     */
    suspend fun addNewWithinLimit(recentItems: List<RecentSearch>, newItem: RecentSearchItem): Boolean {
        // first check how many items we currently have and remove the oldest one if we're at the limit
        if (recentItems.size == 10) {
            // Everything older than the second to last item is removed, which removes the last (oldest) item.
            val localUserId = userDetails.getUserId()
            // With 10 items in newest-first order, index 8 is the second oldest; removing
            // everything before its date limit drops only index 9.
            val secondOldestItem = recentItems[recentItems.size - 2]
            RemoveRecentSearchesUseCase(
                    userId = localUserId,
                    before = secondOldestItem.dateLimit
            ).execute()
        }
        // then save the new item to the database
        return InsertRecentSearchUseCase(listOf(RecentSearch(
                recentId = newItem.recentId,
                userId = mapper.userDetails.getUserId(),
                type = newItem.itemType,
                primaryId = newItem.primaryId,
                secondaryId = newItem.secondaryId,
                imageUrl = newItem.imageId,
                title = newItem.title,
                requiresSubscription = newItem.requiresSubscription,
                dateLimit = DateLimit.now()
        ))).execute() > 0
    }

    /**
     * Runs on the caller's dispatcher, so it should be called from IO as addOrUpdate does.
     */
    suspend fun getClubRecentItems(): List<RecentSearch> {
        // Items of types the current club does not support are removed from the list and from the database.
        val clubRecentItems: MutableList<RecentSearch> = repository.getRecentSearches(10).toMutableList()

        val blockedRecentItemTypes: MutableSet<ItemType> = mutableSetOf()
        if (!clubFeatures.hasClasses()) blockedRecentItemTypes.add(ItemType.CLASS)
        if (!clubFeatures.hasWorkouts()) blockedRecentItemTypes.add(ItemType.WORKOUT)
        if (!clubFeatures.hasActivities()) blockedRecentItemTypes.add(ItemType.ACTIVITY)
        if (!clubFeatures.hasChallenges()) blockedRecentItemTypes.add(ItemType.CHALLENGE)

        // Removal from the database only happens when a blocked type was actually present locally,
        // avoiding a needless delete.
        val removeLocalItems = clubRecentItems.removeAll { it.type in blockedRecentItemTypes }

        // then remove the blocked types from the database as well
        if (removeLocalItems) {
            val localUserId = userDetails.getUserId()
            // Deletes every stored entry of the blocked types, including ones beyond the 10
            // loaded.
            RemoveRecentSearchesByTypeUseCase(localUserId, blockedRecentItemTypes).execute()
        }

        return clubRecentItems
    }

    /**
     * Mutates the passed object before saving, so callers holding it see the new timestamp.
     * Returns true when at least one row was updated.
     */
    suspend fun moveToTop(existingRecent: RecentSearch): Boolean {
        // We'll keep the old ID but update the timestamp so that it's moved from its old place to the top of the list.
        existingRecent.dateLimit = DateLimit.now()
        return UpdateRecentSearchUseCase(existingRecent).execute() > 0
    }

    companion object
}
