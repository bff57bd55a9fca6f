/*
 * Handles navigation from the explore search screen: opening a search result, and opening
 * activity, challenge or workout details from search items. Dependencies arrive by property
 * injection, and view must be assigned before any method that touches it runs. For RECENT items,
 * activity and workout details re-check the definition first and skip silently if it fails;
 * challenge lookup errors are swallowed.
 */
package app.search.presenter

import app.explore.search.ExploreSearchInteractor
import app.explore.search.RecentSearchInteractor
import app.explore.search.RecentSearchItem
import app.explore.search.RecentSearchHeaderItem.HeaderType
import velrato.android.virtuagym.presentation.screen.workout.model.WorkoutInteractor
import app.tracking.SearchTracker
import app.schedule.search.SearchResult
import app.navigation.ScheduleNavigator
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester
import app.activity.detail.ActivityDetailOptions
import velrato.android.activity.domain.ActivityRepository
import app.plan.repository.PlanDefinitionRepository
import common.data.analytics.AnalyticsInteractor
import app.core.base.data.time.DateLimit
import app.client.common.support.UserDetails
import app.common.rx.await
import app.client.common.ui.adapter.ListItem
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import javax.inject.Inject

class ExploreSearchPresenter
@Inject
constructor()
	: SoftKeyboardController() {

	@set:Inject
	lateinit var analyticsTracker: AnalyticsInteractor

	@set:Inject
	lateinit var recentSearchInteractor: RecentSearchInteractor

	@set:Inject
	lateinit var exploreSearchInteractor: ExploreSearchInteractor

	@set:Inject
	lateinit var navigator: ScheduleNavigator

	@set:Inject
	lateinit var planDefinitionRepository: PlanDefinitionRepository

	@set:Inject
	lateinit var challengeRequester: ChallengeRequester

	@set:Inject
	lateinit var activityDefinitionRepository: ActivityRepository

	@set:Inject
	lateinit var workoutRequester: WorkoutInteractor

	@set:Inject
	lateinit var searchTracker: SearchTracker

	@Inject
	lateinit var userDetails: UserDetails

	// The last query; the load coroutine passes it to showEmptyState when the recent list comes
	// back empty.
	var query: String? = null

	// View
	lateinit var view: ExploreSearchView

	// Holds the presenter's subscriptions.
	private val subscriptions = rx.subscriptions.CompositeSubscription()

	// Callbacks that the presenter and its load and clear coroutines call to update the screen.
	interface ExploreSearchView {
		fun getQuery(): String?
		fun showLoading()
		fun showEmptyState(query: String?)
		fun showRecentSearches(items: MutableList<ListItem>)
		fun showResults(itemList: List<ListItem>)
		fun showError(message: String)
		fun finishSearch()
		fun showUpgradePrompt()
	}

	fun openSearchResult(dateLimit: DateLimit, position: Int) {
		// Wraps the date limit and position in a SearchResult, with a fixed 7 as the second
		// argument, then navigates and closes the search.
		navigateToSearchResult(SearchResult(dateLimit, 7, position))
	}

	suspend fun goToActivityDetail(item: RecentSearchItem) {
		// The activity id comes from secondaryId; when it is null, nothing happens.
		val activityId = item.secondaryId?.toLong()
		if (activityId != null) {
			var shouldLoad = true
			// Only RECENT items are re-validated: the activity must still exist, be active and not
			// be deleted. Items under other headers open directly.
			if (item.headerType == HeaderType.RECENT) {
				val activityDefinition = await(activityDefinitionRepository.getActivityDefinition(activityId))
				shouldLoad = activityDefinition != null && activityDefinition.isActive && !activityDefinition.isDeleted
			}

			if (shouldLoad) {
				val options = ActivityDetailOptions(false, 0, true, true, false, true, false, DateLimit.now())
				navigator.openActivityDetail(activityId, options)
			}
		}
	}

	suspend fun goToChallengeDetail(item: RecentSearchItem) {
		// The challenge is loaded with the club and user ids from userDetails, since
		// openChallengeDetail takes the loaded challenge rather than an id.
		val itemId = item.secondaryId?.toLong()
		if (itemId != null) {
			try {
				val observable = challengeRequester.getChallenge(itemId, userDetails.clubId, userDetails.userId)
				val challenge = await(observable)
				navigator.openChallengeDetail(challenge)
			} catch (e: Throwable) {
				// errors are ignored, the challenge is then not opened
			}
		}
	}

	// A null result opens the result screen with a null dateLimit; finishSearch then closes the
	// search view.
	fun navigateToSearchResult(result: SearchResult?) {
		navigator.openSearchResult(editing = false, dateLimit = result?.dateLimit, searchResult = result)
		view.finishSearch()
	}

	suspend fun goToWorkoutDetail(item: RecentSearchItem) {
		// Non-premium users get the upgrade prompt for subscription-only workouts, and never reach
		// the id check or navigation.
		if (item.requiresSubscription && !userDetails.isPremium) {
			view.showUpgradePrompt()
		} else {
			// Unlike activities, workouts are keyed by primaryId.
			val itemId = item.primaryId?.toLong()
			if (itemId != null) {
				var shouldLoad = true
				if (item.headerType == HeaderType.RECENT) {
					val workoutDefinition = await(planDefinitionRepository.getWorkoutDefinition(itemId))
					// A workout from the recent list that the club no longer offers is skipped without any
					// message.
					shouldLoad = workoutDefinition != null
				}

				if (shouldLoad) {
					navigator.openWorkoutDetail(workoutId = itemId, viewDate = DateLimit.now())
				}
			}
		}
	}
}
