/*
 * Shows FilterOptionsBottomSheet in a bare, themed AppCompatActivity and taps its rows and buttons
 * to check single selection, multiple selection, clearing and dismissal. The sheet gets
 * initialItems, plus a copy of each item as options, so taps change only the options until the
 * positive button confirms them. The listener stores whatever it receives in confirmed. After
 * every tap the main looper is run 600 ms ahead, so consecutive taps are not blocked by the click
 * guard.
 */
package app.filteroptions.sheet

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.virtuagym.pro.roeprofa.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FilterOptionsBottomSheetTest {
    private val initialItems = listOf(
        FilterOptionItem(1, "Yoga", selected = true),
        FilterOptionItem(2, "Spinning"),
        FilterOptionItem(3, "Boxing")
    )
    private var confirmed: List<FilterOptionItem>? = null

    private fun show(type: FilterOptionsAdapter.SelectionType): FilterOptionsBottomSheet {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so the sheet's views inflate with the app's styles.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val sheet = FilterOptionsBottomSheet()
        sheet.title = "Classes"
        sheet.selectionType = type
        sheet.listener = FilterOptionsBottomSheet.SelectionConfirmListener { confirmed = it }
        sheet.initialItems = initialItems
        // The copies keep each row's state apart from initialItems, which the test checks stays
        // unchanged until the choice is confirmed.
        sheet.options = initialItems.map { it.copy() }
        sheet.show(activity.supportFragmentManager, "filters")
        idle()
        return sheet
    }

    /** Runs what is due, past the click guard's 500 ms. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun row(sheet: FilterOptionsBottomSheet, position: Int): View =
        sheet.requireView().findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(position)!!.itemView

    private fun tap(view: View?) {
        view!!.performClick()
        idle()
    }

    /**
     * Each of the three rows has both controls, and the selection type decides which one shows.
     */
    private fun FilterOptionsBottomSheet.radios() = (0..2).map { row(this, it).findViewById<RadioButton>(R.id.radio_button) }

    private fun FilterOptionsBottomSheet.checkBoxes() = (0..2).map { row(this, it).findViewById<CheckBox>(R.id.checkbox) }

    @Test
    fun singleSelectionKeepsOneOptionAndApplies() {
        val sheet = show(FilterOptionsAdapter.SelectionType.SINGLE)
        // Single selection has no clear action, so the top text is INVISIBLE and the checkboxes
        // are GONE.
        assertEquals(View.INVISIBLE, sheet.requireView().findViewById<View>(R.id.top_action_text).visibility)
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), sheet.checkBoxes().map { it.visibility })
        assertEquals(listOf(true, false, false), sheet.radios().map { it.isChecked })

        // Tapping a row selects it and unselects every other row.
        tap(row(sheet, 1))
        assertEquals(listOf(false, true, false), sheet.options.map { it.selected })
        assertEquals(listOf(false, true, false), sheet.radios().map { it.isChecked })
        tap(row(sheet, 0))
        tap(row(sheet, 2))
        assertEquals(listOf(false, false, true), sheet.options.map { it.selected })
        // Nothing has been confirmed yet, so the initial items still hold the starting selection.
        assertEquals(listOf(true, false, false), initialItems.map { it.selected })

        tap(sheet.requireView().findViewById<View>(R.id.positive_button))
        // Confirming writes the choices into the initial items and passes that same list to the
        // listener.
        assertSame(initialItems, confirmed)
        assertEquals(listOf(false, false, true), initialItems.map { it.selected })
    }

    @Test
    fun multipleSelectionTogglesClearsAndApplies() {
        val sheet = show(FilterOptionsAdapter.SelectionType.MULTIPLE)
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), sheet.radios().map { it.visibility })

        // Row 2 is tapped twice and toggles back off, while Yoga stays selected from the start.
        tap(row(sheet, 1))
        tap(row(sheet, 2))
        tap(row(sheet, 2))
        assertEquals(listOf(true, true, false), sheet.options.map { it.selected })
        assertEquals(listOf(true, true, false), sheet.checkBoxes().map { it.isChecked })

        val clear = sheet.requireView().findViewById<View>(R.id.top_action_text)
        assertEquals(View.VISIBLE, clear.visibility)
        // Clear unselects every row but does not confirm.
        tap(clear)
        assertEquals(listOf(false, false, false), sheet.checkBoxes().map { it.isChecked })
        tap(row(sheet, 2))
        tap(sheet.requireView().findViewById<View>(R.id.positive_button))
        assertEquals(listOf(false, false, true), confirmed!!.map { it.selected })
    }

    @Test
    fun toolbarNavigationDismisses() {
        val sheet = show(FilterOptionsAdapter.SelectionType.SINGLE)
        val toolbar = sheet.requireView().findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Classes", toolbar.title)
        val navigation = ArrayList<View>()
        // The navigation button is found through the toolbar's navigation content description, and
        // single() requires exactly one match.
        toolbar.findViewsWithText(navigation, toolbar.navigationContentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        tap(navigation.single())
        // Dismissing removes both the dialog and the fragment.
        assertNull(sheet.dialog)
        assertFalse(sheet.isAdded)
    }
}
