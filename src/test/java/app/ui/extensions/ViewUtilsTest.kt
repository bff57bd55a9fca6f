/*
 * Checks that ViewUtils packs ints into bytes and back, and that its component getters return
 * objects once an activity exists under Robolectric.
 */
package app.ui.extensions

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewUtilsTest {
    @Test
    fun intsRoundTripThroughBytes() {
        // These values sit at the sign, byte and 16-bit boundaries, so each int must keep all four
        // bytes, sign included.
        val values = intArrayOf(Int.MIN_VALUE, -65536, -129, -1, 0, 1, 128, 65535, Int.MAX_VALUE)
        val bytes = ViewUtils.intArrayToBytes(values)
        // There are four bytes per int, so the nine values give 36 bytes.
        assertEquals(values.size * 4, bytes.size)
        assertArrayEquals(values, ViewUtils.bytesToIntArray(bytes))
    }

    @Test
    fun componentsComeFromTheApplicationInjection() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertNotNull(ViewUtils.getAppComponent())
        assertNotNull(ViewUtils.getActivityComponent(activity))
        assertNotNull(ViewUtils.getViewComponent(View(activity)))
    }
}
