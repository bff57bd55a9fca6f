/*
 * Tests the workout search screen. Each test opens WorkoutSearchActivity with a WorkoutFilter in
 * its intent, waits a fixed two seconds for loading, and then reads the list's titles, the filter
 * bar's buttons or the no-content message. Titles come only from the list children that are laid
 * out, so the expected results must fit the fixed 411×891 dp screen. The tests cover a filtered
 * list, empty results with and without filters, and a new filter applied while resumed and while
 * paused.
 */
package workout.search.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import velrato.android.common.data.workout.WorkoutFilter
import velrato.android.common.presentation.widget.nocontent.NoContentView
import velrato.android.common.structure.domain.difficulty.WorkoutDifficulty
import velrato.android.common.structure.domain.goal.WorkoutGoal
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.presentation.widget.filterbutton.BrandAwareFilterButton
import velrato.android.virtuagym.pro.roeprofa.R
import velrato.android.virtuagym.SignedInReplacementServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WorkoutSearchFragmentTest {
    @get:Rule
    val replacementServer = SignedInReplacementServer()

    /**
     * Passes the filter as an intent extra, builds the activity up to resumed and waits. It then
     * returns the controller, so a test can pause it.
     */
    private fun open(filter: WorkoutFilter): ActivityController<WorkoutSearchActivity> {
        val intent = Intent(Virtuagym.context, WorkoutSearchActivity::class.java).putExtra("extra_workout_filter", filter)
        val controller = Robolectric.buildActivity(WorkoutSearchActivity::class.java, intent).setup()
        awaitResults(controller.get())
        return controller
    }

    /**
     * Always runs all 40 rounds of a 50 ms sleep and a looper idle, about two seconds, with no
     * early exit. This lets the paused test check that nothing changed during that time.
     */
    private fun awaitResults(activity: WorkoutSearchActivity) {
        repeat(40) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Reads the laid-out children of the RecyclerView, not the adapter, so results that are off
     * screen are not listed.
     */
    private fun titles(activity: WorkoutSearchActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.list)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    /** The filter buttons in the bar's order, each with its label and whether it looks set. */
    private fun filterButtons(activity: WorkoutSearchActivity): List<String> {
        val container = activity.findViewById<LinearLayout>(R.id.filter_button_container)
        // Casts every child to BrandAwareFilterButton; hidden buttons drop out.
        return (0 until container.childCount).map { container.getChildAt(it) as BrandAwareFilterButton }
            .filter { it.visibility == View.VISIBLE }
            .map { "${it.text}${if (it.isVisible) " (set)" else ""}" }
    }

    /**
     * Asserts that the empty state is shown and the list is gone. It then returns the only
     * TextView among the view's direct children; single throws if there are none or several.
     */
    private fun noContentMessage(activity: WorkoutSearchActivity): String {
        val noContent = activity.findViewById<NoContentView>(R.id.no_content_view)
        assertEquals(View.VISIBLE, noContent.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.list).visibility)
        return (0 until noContent.childCount).map { noContent.getChildAt(it) }.filterIsInstance<TextView>().single().text.toString()
    }

    @Test
    fun listsTheWorkoutsOfTheFilterWithSetFiltersFirst() {
        // Two goals and three excluded equipment names. The bar names only the first goal and
        // shows the equipment as a count, "3 excluded".
        val filter = WorkoutFilter(null, goals = listOf(WorkoutGoal.LOSE_WEIGHT, WorkoutGoal.BUILD_MUSCLE), excludedEquipmentNames = setOf("Bench", "Barbell", "Mat"))
        val activity = open(filter).get()

        assertEquals(listOf("Morning cardio", "Kettlebell burn"), titles(activity))
        // Set filters come before unset ones, which show their plain labels.
        assertEquals(listOf("Lose weight (set)", "Equipment: 3 excluded (set)", "All", "Level"), filterButtons(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.no_content_view).visibility)
    }

    @Test
    fun noMatchTellsWhetherTheFiltersAreTheCause() {
        // A search text combined with a difficulty and the created-by-me flag finds nothing.
        val filtered = open(WorkoutFilter("run", difficulty = WorkoutDifficulty.BEGINNER, createdByMe = true)).get()
        assertEquals("No workouts for these filters", noContentMessage(filtered))
        assertEquals(listOf("Created by me (set)", "Beginner (set)", "Goal", "Equipment"), filterButtons(filtered))

        // The results come from the workouts the sign-in's sync stored: without them the club has none, server or not.
        Virtuagym.database.delete("workout", null, null)
        // With workout creation off for the club, the Created by me button is expected to leave
        // the bar.
        Virtuagym.prefs.setClubWorkoutCreationEnabled(false)
        val unfiltered = open(WorkoutFilter(null)).get()
        assertEquals("No workouts", noContentMessage(unfiltered))
        assertEquals(listOf("Goal", "Level", "Equipment"), filterButtons(unfiltered))
    }

    @Test
    fun aNewFilterRefreshesTheResultsUnlessThePageIsPaused() {
        val controller = open(WorkoutFilter(null))
        val activity = controller.get()
        // single throws unless the activity hosts exactly one fragment.
        val fragment = activity.supportFragmentManager.fragments.single() as WorkoutSearchFragment
        // With no filter, six workouts are listed.
        assertEquals(6, titles(activity).size)

        // Applied while resumed, the new filter reloads the list to the two advanced workouts and
        // moves Advanced to the front of the bar.
        fragment.applyWorkoutFilter(WorkoutFilter(null, difficulty = WorkoutDifficulty.ADVANCED))
        awaitResults(activity)
        assertEquals(listOf("Kettlebell burn", "Full body power"), titles(activity))
        assertEquals("Advanced (set)", filterButtons(activity).first())

        fragment.applyWorkoutFilter(WorkoutFilter("stretch"))
        // Paused right after the stretch filter is applied, so the wait shows that the list keeps
        // the advanced results.
        controller.pause()
        awaitResults(activity)
        assertEquals(listOf("Kettlebell burn", "Full body power"), titles(activity))
    }
}
