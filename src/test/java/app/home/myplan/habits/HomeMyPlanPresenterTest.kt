/*
 * Builds HomeMyPlanActivity under Robolectric on rows written straight into the app database, then
 * checks the habit list, the completion dialog, the presenter's flags and the mark-done button.
 * Loading finishes off the main thread, so waitFor sleeps and runs the main looper until a
 * condition holds, then asserts it. Views are reached through the Kotlin synthetic properties of
 * activity_home_my_plan.
 */
package app.home.myplan.habits

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.home.myplan.HomeMyPlanActivity
import kotlinx.android.synthetic.main.activity_home_my_plan.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.virtuagym.Virtuagym
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeMyPlanPresenterTest {
    private fun waitFor(condition: () -> Boolean) {
        // All 400 rounds always run, but a round does nothing once the condition holds. That gives
        // at most about 2 s of sleep, and the final assert fails the test if the condition never
        // became true.
        repeat(400) {
            if (!condition()) {
                Thread.sleep(5)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertTrue(condition())
    }

    private fun storeHabit(type: String, completedAt: Long) =
        Virtuagym.database.execSQL("INSERT INTO habit (type, completed_at) VALUES (?, ?)", arrayOf(type, completedAt))

    private fun habitTexts(activity: HomeMyPlanActivity) =
        (0 until activity.habit_list.childCount).map { (activity.habit_list.getChildAt(it) as CheckBox).text.toString() }

    @Test
    fun enablingTheDefaultHabitsShowsThemForThisWeek() {
        val activity = Robolectric.buildActivity(HomeMyPlanActivity::class.java).setup().get()
        // With no habits stored, the button that enables the default habits is shown.
        waitFor { activity.enable_default_habits.visibility == View.VISIBLE }

        activity.enable_default_habits.performClick()
        // Enabling the defaults adds three habits and hides the button.
        waitFor { activity.habit_list.childCount == 3 }

        assertEquals(listOf("Steps", "Cardio", "Strength"), habitTexts(activity))
        assertEquals(View.GONE, activity.enable_default_habits.visibility)
    }

    @Test
    fun hasHabitsAndTheDialogOnlyWhenAHabitIsCompletedThisWeek() {
        val now = System.currentTimeMillis()
        // A habit completed 30 days ago is still listed but does not count as a habit this week,
        // so hasHabits is false and no dialog appears.
        storeHabit("CARDIO", now - TimeUnit.DAYS.toMillis(30))
        val earlier = Robolectric.buildActivity(HomeMyPlanActivity::class.java).setup().get()
        waitFor { earlier.habit_list.childCount == 1 }
        assertFalse(earlier.presenter.hasHabits)
        assertNull(ShadowDialog.getLatestDialog())

        // A habit completed now makes hasHabits true and opens a dialog naming it. Its row is the
        // second one and is checked, while the old cardio row is first and unchecked.
        storeHabit("STEPS", now)
        val activity = Robolectric.buildActivity(HomeMyPlanActivity::class.java).setup().get()
        waitFor { activity.habit_list.childCount == 2 }
        assertTrue(activity.presenter.hasHabits)
        assertEquals("Steps", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        val checked = (0 until 2).map { (activity.habit_list.getChildAt(it) as CheckBox).isChecked }
        assertEquals(listOf(false, true), checked)
    }

    @Test
    fun historyWithoutHabitsIsNotRefreshedWhilePaused() {
        val controller = Robolectric.buildActivity(HomeMyPlanActivity::class.java).setup()
        val presenter = controller.get().presenter
        waitFor { controller.get().enable_default_habits.visibility == View.VISIBLE }

        // The history load is run directly after the pause, with no habits stored, and it must
        // leave needsRefresh false.
        controller.pause()
        runBlocking { LoadHabitsHistoryCoroutine(presenter).run() }
        assertFalse(presenter.needsRefresh)
    }

    @Test
    fun markingUndoneEventActivitiesDoneMarksEveryOne() {
        // Two rows are stored undone and one done, and after the click all three must be done.
        Virtuagym.database.execSQL("INSERT INTO diary_event_activity (done) VALUES (0), (0), (1)")
        val activity = Robolectric.buildActivity(HomeMyPlanActivity::class.java).setup().get()

        activity.mark_activities_done.performClick()
        val undone = { android.database.DatabaseUtils.queryNumEntries(Virtuagym.database, "diary_event_activity", "done = 0") }
        waitFor { undone() == 0L }
        assertEquals(3L, android.database.DatabaseUtils.queryNumEntries(Virtuagym.database, "diary_event_activity", "done = 1"))
    }
}
