/*
 * Drives ProgressMetricsSelectorActivity through its views under Robolectric and checks its lists,
 * its search mode and the keys saved in Virtuagym.prefs.selectedMetricKeys. The select list shows
 * the selected metrics first, in their saved order, then the rest. Tapping a row moves it between
 * those groups, and dragging reorders it. Search swaps the select list for a search bar and
 * results that filter by name. Leaving the screen saves the selected keys in list order. The
 * helpers read only rows that have laid-out view holders, and settle gives posted and delayed work
 * a second to finish.
 */
package velrato.android.common.presentation.progress.selector.view

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.activity_progress_metrics_selector.*
import kotlinx.android.synthetic.main.view_holder_body_metric.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.virtuagym.Virtuagym
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProgressMetricsSelectorActivityTest {

    @Test
    fun listsSelectedMetricsFirstAndSelectsDeselectsAndDragsThem() {
        // The keys are stored in this order, so the list starts with Body water and then Weight.
        Virtuagym.prefs.selectedMetricKeys = linkedSetOf("water", "weight")
        val list = start().select_list
        assertEquals(listOf("Body water", "Weight", "Body fat"), names(list).take(3))
        assertEquals(listOf(true, true, false), rows(list).take(3).map { it.metric_selected.isChecked })

        // Selecting Bone mass appends it to the selected group. Deselecting Body water then puts
        // it at the head of the unselected rows, before Body fat.
        tap(list, "Bone mass")
        assertEquals(listOf("Body water", "Weight", "Bone mass", "Body fat"), names(list).take(4))
        tap(list, "Body water")
        assertEquals(listOf("Weight", "Bone mass", "Body water", "Body fat"), names(list).take(4))
        assertEquals(listOf(true, true, false), rows(list).take(3).map { it.metric_selected.isChecked })

        // Dragging the first row, Weight, down 1.5 row heights moves it below Bone mass but not
        // past Body water.
        drag(list, rows(list)[0], 1.5f)
        assertEquals(listOf("Bone mass", "Weight", "Body water"), names(list).take(3))
    }

    @Test
    @Config(qualifiers = "w320dp-h360dp")
    fun searchFiltersByNameShowsTheEmptyStateAndClosesBackToTheSelection() {
        val activity = start()
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val keyboard = shadowOf(inputMethodManager)
        activity.fab_search.performClick()
        settle()
        assertEquals(View.VISIBLE, activity.search_bar.visibility)
        assertEquals(View.VISIBLE, activity.search_list.visibility)
        assertEquals(View.GONE, activity.select_list.visibility)
        // Opening search also shows the soft keyboard for the query.
        assertTrue(keyboard.isSoftInputVisible)

        val query = children(activity.search_bar).filterIsInstance<EditText>().single()
        query.setText("MASS")
        settle()
        // Matching ignores case, so MASS finds both mass metrics.
        assertEquals(listOf("Muscle mass", "Bone mass"), names(activity.search_list))
        query.setText("a")
        settle()
        // This uses itemCount rather than names(), since results that have not been laid out have
        // no view holder.
        assertEquals(7, activity.search_list.adapter!!.itemCount)
        assertTrue(keyboard.isSoftInputVisible)
        activity.search_list.scrollBy(0, 200)
        // Scrolling the results hides the keyboard.
        assertFalse(keyboard.isSoftInputVisible)

        query.setText("zzz")
        settle()
        assertEquals(emptyList<String>(), names(activity.search_list))
        // When nothing matches, the no_content view is shown.
        assertEquals(View.VISIBLE, activity.no_content.visibility)

        // The search bar's only ImageButton closes search. It hides the bar, the results and the
        // empty state, and shows the select list again.
        children(activity.search_bar).filterIsInstance<ImageButton>().single().performClick()
        settle()
        assertEquals(View.GONE, activity.search_bar.visibility)
        assertEquals(View.GONE, activity.search_list.visibility)
        assertEquals(View.GONE, activity.no_content.visibility)
        assertEquals(View.VISIBLE, activity.select_list.visibility)
    }

    @Test
    fun leavingStoresTheSelectionInListOrderAndOpeningAgainShowsIt() {
        // Starting with nothing selected makes the tap order the only source of the saved order.
        Virtuagym.prefs.selectedMetricKeys = emptySet()
        val activity = start()
        tap(activity.select_list, "Bone mass")
        tap(activity.select_list, "Weight")

        // Back (the toolbar's arrow) ends in the activity's finish(), which Robolectric's Back skips: call it as the platform does.
        assertTrue(activity.toolbar.navigationIcon != null)
        activity.finish()
        settle()
        assertTrue(activity.isFinishing)
        // Keys are saved rather than display names, in row order, with Bone mass first because it
        // was tapped first.
        assertEquals(listOf("bone_mass", "weight"), Virtuagym.prefs.selectedMetricKeys.toList())

        // A new activity reads the saved keys back into the same order.
        assertEquals(listOf("Bone mass", "Weight", "Body fat"), names(start().select_list).take(3))
    }

    private fun start() = Robolectric.buildActivity(ProgressMetricsSelectorActivity::class.java).setup().get().also { settle() }

    private fun children(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }

    /**
     * Runs every main-looper task that falls due within the next second.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun rows(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }

    private fun names(list: RecyclerView) = rows(list).map { it.metric_name.text.toString() }

    private fun tap(list: RecyclerView, name: String) {
        // Matches on the shown name and clicks the whole row.
        rows(list).first { it.metric_name.text == name }.performClick()
        settle()
    }

    /** Presses the row's drag handle, moves the finger down by the given number of rows and lifts it. */
    private fun drag(list: RecyclerView, row: View, rowsDown: Float) {
        // The centre of the drag handle in the list's coordinates is the row's offset in the list
        // plus the handle's offset in the row.
        val x = row.left + row.drag_handle.left + row.drag_handle.width / 2f
        val y = row.top + row.drag_handle.top + row.drag_handle.height / 2f
        val time = SystemClock.uptimeMillis()
        // For example, a 100 px row and 1.5 rows give 150 px.
        val dy = row.height * rowsDown
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The finger moves in two steps, first a quarter of the distance and then all of it, and
        // is lifted at the end point.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x, y + dy / 4, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, x, y + dy, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x, y + dy, 0))
        settle()
    }
}
