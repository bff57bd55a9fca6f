package app.explore.search

/**
 * Clears all recent searches of the user; true when there were any.
 */
class ClearAllSuspendLambda(private val interactor: RecentSearchInteractor) {
    /**
     * Suspends until the interactor has cleared, so it must be called from a coroutine.
     */
    suspend operator fun invoke(): Boolean = interactor.clearAllRecentSearches()
}
