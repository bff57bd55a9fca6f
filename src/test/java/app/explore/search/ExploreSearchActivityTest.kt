/*
 * Tests the explore search screen end to end under Robolectric, against the
 * SignedInReplacementServer rule that each test runs with. Search and loading finish off the main
 * thread, so every check waits through awaitUntil, which alternates real sleeps with advances of
 * the main looper's clock until a condition holds. Rows are compared as short strings built by
 * describe. A tap clicks the real row view after scrolling it into place, and openedLines reads
 * back the EXTRA_LINES of the next started activity to show what the tap opened.
 */
package app.explore.search

import android.app.Dialog
import android.content.ContentValues
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.client.common.ui.adapter.ListItem
import app.navigation.DetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.presentation.screen.home.event.item.EventItem
import velrato.android.virtuagym.pro.roeprofa.R
import velrato.android.virtuagym.SignedInReplacementServer
import java.time.Duration

/**
 * A fixed screen size keeps the list's layout the same on every run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ExploreSearchActivityTest {
    @get:Rule
    val replacementServer = SignedInReplacementServer()

    private fun open() = Robolectric.buildActivity(ExploreSearchActivity::class.java).setup().get()

    private fun awaitUntil(condition: () -> Boolean) {
        // More real time passes before each step than the looper's clock moves in it, so a delay on
        // the main looper never ends before that much real time has passed.
        repeat(100) {
            Thread.sleep(60)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
        }
        // After 100 rounds, about 6 s of real time and 5 s of looper time, the wait fails.
        throw AssertionError("timed out")
    }

    private fun rows(activity: ExploreSearchActivity) = activity.searchAdapter.items.map(::describe)

    /**
     * A header reads "# title", and a result reads "title (label+subtitle)" with label and
     * subtitle joined directly, as in "Running (30 minCardio)". Every other item is the footer,
     * which the tests tap to clear recent searches.
     */
    private fun describe(item: ListItem) = when (item) {
        is RecentSearchHeaderItem -> "# ${item.title}"
        is RecentSearchItem -> "${item.title} (${item.label}${item.subtitle})"
        else -> "footer"
    }

    private fun type(activity: ExploreSearchActivity, query: String) {
        activity.findViewById<EditText>(R.id.search_query).setText(query)
    }

    private fun tap(activity: ExploreSearchActivity, title: String) {
        // Matches a result by its title, or any item by its description so that "footer" can be
        // found. If nothing matches, indexOfFirst gives -1, the holder lookup returns null and the
        // !! throws.
        val position = activity.searchAdapter.items.indexOfFirst { (it as? RecentSearchItem)?.title == title || describe(it) == title }
        val list = activity.findViewById<RecyclerView>(R.id.search_list)
        // Scrolling and then idling lays the row out, so a view holder exists at that position.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Each call takes the next started activity off the queue, so one call matches one tap. The
     * activity's lines come back joined with "|".
     */
    private fun openedLines(activity: ExploreSearchActivity): String? {
        var lines: String? = null
        awaitUntil {
            lines = shadowOf(activity).nextStartedActivity?.getStringArrayListExtra(DetailActivity.EXTRA_LINES)?.joinToString("|")
            lines != null
        }
        return lines
    }

    @Test
    fun typingShowsUpToThreeResultsPerCategoryUnderTheirHeaders() {
        val activity = open()
        assertEquals("Search classes and more", activity.findViewById<EditText>(R.id.search_query).hint)

        // "r" matches in several categories, each shown under its header with at most three
        // results. The wait is for Challenges because it is the last header to appear.
        type(activity, "r")
        awaitUntil { rows(activity).contains("# Challenges") }
        assertEquals(listOf(
            "# Activities", "Running (30 minCardio)", "Rowing (Cardio)",
            "# Workouts", "Morning cardio (Beginner)", "Dumbbell strength (Intermediate)", "Kettlebell burn (Advanced)",
            "# Challenges", "Running 50 km (12 days left)"
        ), rows(activity))

        // For "yoga" only Classes and Challenges have results, and only the class row's title is
        // checked.
        type(activity, "yoga")
        awaitUntil { rows(activity).contains("Yoga week (3 days left)") }
        assertEquals("# Classes", rows(activity)[0])
        assertEquals("Yoga", (activity.searchAdapter.items[1] as RecentSearchItem).title)
        assertEquals(listOf("# Challenges", "Yoga week (3 days left)"), rows(activity).drop(2))

        type(activity, "nothing like this")
        // With no match, the empty state quotes the query.
        awaitUntil { activity.findViewById<TextView>(R.id.empty_state).text == "No results for \"nothing like this\"" }
    }

    @Test
    fun openedResultsAreRecentSearchesUntilClearedAndSurviveARestart() {
        val first = open()
        // Waits for the empty state to be filled, because before any search it reads the
        // no-recent-searches text.
        awaitUntil { first.findViewById<TextView>(R.id.empty_state).text.isNotEmpty() }
        assertEquals("No recent searches", first.findViewById<TextView>(R.id.empty_state).text)
        type(first, "r")
        awaitUntil { rows(first).contains("# Challenges") }
        // Rowing is opened, then Running 50 km, then Rowing again. The next screen lists Rowing
        // once and first, so recent searches are newest first and hold no duplicates.
        tap(first, "Rowing")
        assertEquals("Activity|#402", openedLines(first)!!.substringBeforeLast("|"))
        tap(first, "Running 50 km")
        assertEquals("Challenge|Running 50 km", openedLines(first))
        tap(first, "Rowing")
        openedLines(first)

        // A fresh activity reads the recent searches back from storage.
        val second = open()
        awaitUntil { rows(second).isNotEmpty() }
        assertEquals(listOf("# Recent", "Rowing (Activity)", "Running 50 km (Challenge)", "footer"), rows(second))

        // With the activities feature off, the stored activity entry is left out of the recent
        // list.
        Virtuagym.prefs.setClubFeatureEnabled("activities", false)
        val third = open()
        awaitUntil { rows(third).isNotEmpty() }
        assertEquals(listOf("# Recent", "Running 50 km (Challenge)", "footer"), rows(third))

        // Tapping the footer clears the list and brings back the no-recent-searches state.
        tap(third, "footer")
        awaitUntil { rows(third).isEmpty() }
        assertEquals("No recent searches", third.findViewById<TextView>(R.id.empty_state).text)
        // Re-enabling activities brings nothing back, so clearing also removed the hidden activity
        // entry.
        Virtuagym.prefs.setClubFeatureEnabled("activities", true)
        val fourth = open()
        awaitUntil { fourth.findViewById<TextView>(R.id.empty_state).text.isNotEmpty() }
        assertEquals(emptyList<String>(), rows(fourth))
    }

    @Test
    fun aWorkoutThatNeedsASubscriptionShowsTheUpgradePromptToAUserWithoutOne() {
        val activity = open()
        type(activity, "r")
        awaitUntil { rows(activity).contains("# Workouts") }
        tap(activity, "Dumbbell strength")
        // Without a subscription, the premium workout opens the upgrade dialog instead of a detail
        // screen.
        awaitUntil { ShadowDialog.getLatestDialog() != null }
        val prompt: Dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.upgrade_prompt), prompt.findViewById<TextView>(android.R.id.message).text)
        assertNull(shadowOf(activity).nextStartedActivity)
        prompt.dismiss()

        tap(activity, "Morning cardio")
        assertEquals("Workout|#201", openedLines(activity)!!.substringBeforeLast("|"))

        // Once premium, the same workout opens. Only opened results become recent searches, newest
        // first.
        Virtuagym.prefs.setPremium(true)
        tap(activity, "Dumbbell strength")
        assertEquals("Workout|#202", openedLines(activity)!!.substringBeforeLast("|"))

        val next = open()
        awaitUntil { rows(next).isNotEmpty() }
        assertEquals(listOf("# Recent", "Dumbbell strength (Workout)", "Morning cardio (Workout)", "footer"), rows(next))
    }

    @Test
    fun upcomingEventsListTheWeekWithTheLastJoinedClubEventFirst() {
        val activity = open()
        // The screen lists seven upcoming events, sorted by start time.
        awaitUntil { activity.eventsAdapter.itemCount > 0 }
        val titles = activity.eventsAdapter.items.map { (it as EventItem).event.title }
        assertEquals(7, titles.size)
        val starts = activity.eventsAdapter.items.map { (it as EventItem).event.startDate.timestamp }
        assertEquals(starts.sorted(), starts)

        // Joining an event stores it; the next screen puts it first, from the cached week.
        val joined = (activity.eventsAdapter.items[4] as EventItem).event
        // The joined row is written straight into the database, with no server call involved.
        Virtuagym.database.insert("explore_event", null, ContentValues().apply {
            put("event_id", joined.eventId)
            put("club_id", 7)
            put("user_id", 42)
            put("joined_at", System.currentTimeMillis())
        })
        val next = open()
        awaitUntil { next.eventsAdapter.itemCount > 0 }
        assertEquals(joined.title, (next.eventsAdapter.items[0] as EventItem).event.title)
        // The remaining events keep their order. The list minus operator removes only the first
        // title equal to the joined one.
        assertEquals(titles - joined.title, next.eventsAdapter.items.drop(1).map { (it as EventItem).event.title })
    }
}
