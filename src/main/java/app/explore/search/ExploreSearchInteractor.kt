/*
 * Builds the explore search results from up to four sources (classes, activities, workouts and
 * challenges), each switched on by a club feature, and publishes them through a LiveData. search
 * fills a per-type map and each source is trimmed by buildResults to a header plus at most three
 * rows. Challenges are fetched last, after a 250 ms pause, and are dropped if a newer search
 * started meanwhile. Upcoming class events are loaded once and then filtered in memory on every
 * query.
 */
package app.explore.search

import androidx.lifecycle.MutableLiveData
import velrato.android.activity.domain.ActivityRepository
import velrato.android.common.language.Language
import velrato.android.common.domain.model.club.ClubFeatures
import app.common.rx.await
import app.client.common.ui.adapter.ListItem
import velrato.android.library.ui.resource.ResourceRetriever
import app.client.common.support.UserDetails
import velrato.android.common.data.workout.WorkoutFilter
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester
import velrato.android.virtuagym.domain.model.event.CalendarEvent
import velrato.android.virtuagym.presentation.list.workout.WorkoutListItem
import velrato.android.virtuagym.presentation.screen.workout.model.WorkoutInteractor
import velrato.android.virtuagym.presentation.widget.card.explore.event.model.EventExploreItemInteractor
import velrato.android.virtuagym.presentation.widget.card.explore.event.model.GetEventsLambda
import app.explore.search.RecentSearchHeaderItem.HeaderType
import velrato.android.virtuagym.pro.roeprofa.R
import javax.inject.Inject
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * Dependencies come in by field injection, so every lateinit field below must be set before
 * getSearchHint or search is called.
 */
class ExploreSearchInteractor @Inject constructor() {

    /**
     * Pairs a list with the query that produced it, so observers can tell which search the items
     * belong to.
     */
    class SearchResult(val query: String, val items: List<ListItem>)

    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var workoutInteractor: WorkoutInteractor
    @Inject lateinit var activityRepository: ActivityRepository
    @Inject lateinit var challengeRequester: ChallengeRequester
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var eventExploreItemInteractor: EventExploreItemInteractor

    /**
     * mutableMapOf keeps insertion order, so flattening the values always yields classes,
     * activities, workouts, challenges. Seeding every key also lets getChallengeItems use !! on
     * the CHALLENGE entry.
     */
    private val resultsByType: MutableMap<HeaderType, List<ListItem>> = mutableMapOf(
        HeaderType.CLASS     to listOf<ListItem>(),
        HeaderType.ACTIVITY  to listOf<ListItem>(),
        HeaderType.WORKOUT   to listOf<ListItem>(),
        HeaderType.CHALLENGE to listOf<ListItem>()
    )

    /**
     * Starts with an empty query and an empty list, so observers receive a value before any search
     * runs.
     */
    val resultsLiveData: MutableLiveData<SearchResult> = MutableLiveData(SearchResult("", listOf()))
    /**
     * Filled by the first getEventItems call and reused by later searches without being reloaded.
     */
    private lateinit var upcomingEvents: List<CalendarEvent>
    /**
     * Written when each search starts and read by getChallengeItems to detect a newer search.
     */
    private var lastSearchTime = 0L

    /**
     * Category names are lowercased with the supported device locale. The order is fixed as
     * classes, workouts, activities, challenges, and that order decides which name goes into the
     * hint.
     */
    fun getSearchHint(): String {
        val categories = mutableListOf<Int>().apply {
            if (clubFeatures.hasClasses()) this += R.string.classes
            if (clubFeatures.hasWorkouts()) this += R.string.workouts
            if (clubFeatures.hasActivities()) this += R.string.activities
            if (clubFeatures.hasChallenges()) this += R.string.challenges
        }.map { resourceRetriever.getString(it).toLowerCase(Language.getSupportedDeviceLocale()) }
        return when (categories.size) {
            0    -> resourceRetriever.getString(R.string.search)
            1    -> resourceRetriever.getString(R.string.explore_search_hint_one, categories[0])
            else -> resourceRetriever.getString(R.string.explore_search_hint_two_and_more, categories[0])
        }
    }

    private fun <T> buildResults(
        items: List<T>,
        headerFactory: () -> RecentSearchHeaderItem,
        mapper: (item: T) -> RecentSearchItem
    ): List<ListItem> {
        // An empty source adds neither a header nor rows, so its section is left out of the
        // flattened list.
        if (items.isEmpty()) return mutableListOf()
        val result = mutableListOf<ListItem>(headerFactory())
        // Caps each section at three rows. For example, 5 matches give the header plus 3 rows, 4
        // entries in all.
        val limit = items.take(min(items.size, 3)).map(mapper)
        result += limit
        return result
    }

    /**
     * Each call replaces only the sections whose feature is on. Sections for disabled features
     * keep their seeded empty lists.
     */
    suspend fun search(query: String) {
        lastSearchTime = System.currentTimeMillis()

        if (clubFeatures.hasClasses()) resultsByType[HeaderType.CLASS] = getEventItems(query)
        if (clubFeatures.hasActivities()) resultsByType[HeaderType.ACTIVITY] = getActivityItems(query)
        if (clubFeatures.hasWorkouts()) resultsByType[HeaderType.WORKOUT] = getWorkoutItems(query)

        // The results are published before challenges are fetched, so the UI shows the other
        // sections at once while the challenge section still holds the previous results. Assigning
        // LiveData.value requires the main thread.
        resultsLiveData.value = SearchResult(query, resultsByType.values.flatten())

        if (clubFeatures.hasChallenges()) {
            resultsByType[HeaderType.CHALLENGE] = getChallengeItems(query)
            // Published a second time once the challenge section has been replaced.
            resultsLiveData.value = SearchResult(query, resultsByType.values.flatten())
        }
    }

    private suspend fun getActivityItems(query: String): List<ListItem> {
        // Null subtitles are turned into empty strings by the mapper below.
        val activityItems = activityRepository.getActivities(query, null, setOf("all_equipment"), false, 1)

        return buildResults(
            activityItems,
            { RecentSearchHeaderItem(resourceRetriever.getString(R.string.activities), null, true, HeaderType.ACTIVITY) },
            { item ->
                RecentSearchItem(
                    HeaderType.ACTIVITY,
                    RecentSearchItem.ItemType.ACTIVITY,
                    secondaryId = item.id,
                    imageId = item.thumbnailImageId,
                    title = item.title,
                    subtitle = item.subtitle ?: "",
                    label = item.secondarySubtitle ?: "",
                )
            })
    }

    private suspend fun getChallengeItems(query: String): List<ListItem> {
        // A search started during this pause resets lastSearchTime. Then the elapsed time is 250
        // ms or less and the request is skipped. For example, searches at t=0 and t=100 leave the
        // first one with about 150 ms elapsed, so it skips.
        delay(250)

        // Skip the request when a newer search was started in the meantime
        if (System.currentTimeMillis() - lastSearchTime > 250) {
            try {
                return getChallengeListItems(query)
            } catch (e: Throwable) {
                // Fall back to the previous challenge results, unless the search itself was cancelled
                if (e is CancellationException) throw e
            }
        }
        // The previous challenge section is returned when the request is skipped or fails, so a
        // stale query can still show the older challenge rows.
        return resultsByType[HeaderType.CHALLENGE]!!
    }

    private suspend fun getChallengeListItems(query: String): List<ListItem> {
        // The last argument limits the request to three challenges, which matches the three-row
        // cap in buildResults.
        val challenges = await(challengeRequester.getChallenges(query, 1, userDetails.userId, userDetails.clubId, 3))

        return buildResults(
            challenges,
            { RecentSearchHeaderItem(resourceRetriever.getString(R.string.challenges), null, true, HeaderType.CHALLENGE) },
            { item ->
                val daysLeft = ceil(ceil(item.timeLeftSeconds / 3600f).toInt() / 24f).toInt()
                // When zero days are left, the label is empty instead of a plural string.
                val timeLeftOrEmpty = if (daysLeft > 0) {
                    resourceRetriever.getQuantityString(R.plurals.x_days_left, daysLeft, daysLeft)
                } else {
                    ""
                }
                RecentSearchItem(
                    HeaderType.CHALLENGE,
                    RecentSearchItem.ItemType.CHALLENGE,
                    secondaryId = item.id,
                    title = item.title,
                    subtitle = "",
                    label = timeLeftOrEmpty,
                    imageId = item.imageId)
            })
    }

    /**
     * Workout rows set primaryId where the other sources set secondaryId. The premium flag becomes
     * requiresSubscription.
     */
    private suspend fun getWorkoutItems(query: String): List<ListItem> {
        val workouts: List<WorkoutListItem> = await(workoutInteractor.getWorkouts(WorkoutFilter(query)))
        return buildResults(workouts,
            {RecentSearchHeaderItem(resourceRetriever.getString(R.string.workouts), null, true, HeaderType.WORKOUT)},
            { item ->
                RecentSearchItem(
                    HeaderType.WORKOUT,
                    RecentSearchItem.ItemType.WORKOUT,
                    primaryId = item.id,
                    title = item.title,
                    subtitle = "",
                    label = item.subtitle,
                    requiresSubscription = item.isPremium,
                    imageId = item.imageId ?: "")
            })
    }

    private fun titleMatchesQuery(event: CalendarEvent, query: String): Boolean {
        // Only a whole-title match counts, ignoring case. Substrings do not match.
        return event.title.equals(query, true)
    }

    private suspend fun getEventItems(query: String): List<ListItem> {
        if (!::upcomingEvents.isInitialized) {
            // The load runs on the IO dispatcher and happens only once for this instance, so
            // events added later are not picked up.
            upcomingEvents = withContext(Dispatchers.IO) {
                GetEventsLambda(eventExploreItemInteractor, false, null).getEvents()
            }
        }

        fun matchesQuery(event: CalendarEvent, query: String): Boolean {
            // An event matches on its title, its schedule, an instructor's or a participant's name.
            return event.let {
                // Every comparison is a full, case-insensitive equality, so "yog" does not match
                // "Yoga".
                it.title.equals(query, true) || it.scheduleName.equals(query, true) ||
                    event.instructors.any { it.name.equals(query, true) } ||
                    event.participants.any { it.name.equals(query, true) }
            } == true
        }

        // Events whose title matches come first
        val eventsThatMatch = upcomingEvents.filter { matchesQuery(it, query) }
            .sortedByDescending { titleMatchesQuery(it, query) }

        // sortedByDescending on a Boolean puts true first and is stable, so the other events keep
        // the order they were loaded in.
        return buildResults(
            eventsThatMatch,
            { RecentSearchHeaderItem(resourceRetriever.getString(R.string.classes), resourceRetriever.getString(R.string.explore_search_classes_subtitle), true, HeaderType.CLASS) },
            { item ->
                RecentSearchItem(
                    HeaderType.CLASS,
                    RecentSearchItem.ItemType.CLASS,
                    secondaryId = item.classId,
                    title = item.title,
                    subtitle = "",
                    label = "${resourceRetriever.getString(
                            R.string.duration_minute_short, item.getEventDuration().inMinutes
                        )} • ${item.scheduleName} ",
                    imageId = item.image ?: "")
            })
    }
}
