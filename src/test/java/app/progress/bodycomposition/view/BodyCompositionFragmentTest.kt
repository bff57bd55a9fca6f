/*
 * Tests the body composition screen under Robolectric in two classes. One takes its measurement
 * from SignedInReplacementServer through the sign-in's sync, and the other writes rows into
 * body_measurement before the activity starts or resumes. Both wait with awaitWeight, because the
 * circle shows the weight only once loading finishes. Taps on the chart are raw touch events at a
 * point computed from the chart's size, so the chart must be laid out before tapping.
 */
package app.progress.bodycomposition.view

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import velrato.android.common.presentation.progress.detail.view.graph.CallOut
import velrato.android.common.presentation.widget.percentagecircle.PercentageCircle
import velrato.android.virtuagym.SignedInReplacementServer
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.pro.roeprofa.R
import java.util.concurrent.TimeUnit
import kotlin.math.min

/** The measurements come from the replacement server through the sign-in's sync, as the app takes them in. */
@RunWith(RobolectricTestRunner::class)
class BodyCompositionSyncedTest {
    @get:Rule
    val replacementServer = SignedInReplacementServer()

    @Test
    fun showsTheLatestSyncedMeasurement() {
        val activity = Robolectric.setupActivity(BodyCompositionActivity::class.java)

        // The weight text shows that the latest measurement has arrived, and the caption gives its
        // water share.
        val circle = awaitWeight(activity, "80.0 kg")
        assertEquals("42.6 % water", circle.caption)
        assertEquals(View.VISIBLE, circle.captionView.visibility)
        val chart = activity.findViewById<View>(R.id.chart)
        assertEquals(View.VISIBLE, chart.visibility)
        // The circle is sized to sit inside the chart's ring once the chart is laid out.
        assertEquals(min(chart.width, chart.height) - 10, circle.width)
        // Fat, muscle, bone, and what they leave of the weight.
        val list = activity.findViewById<RecyclerView>(R.id.list)
        assertEquals(4, list.adapter!!.itemCount)
        // Other is the weight not covered by fat, muscle or bone: 16.0 kg out of 80.0 kg is 20.0
        // %.
        val other = list.getChildAt(3)
        assertEquals("Other", other.findViewById<TextView>(R.id.title).text)
        assertEquals("20.0 %", other.findViewById<TextView>(R.id.percentage).text)
        assertEquals("16.0 kg", other.findViewById<TextView>(R.id.weight).text)
    }
}

@RunWith(RobolectricTestRunner::class)
class BodyCompositionFragmentTest {
    @Test
    fun withoutWaterTheCaptionHides() {
        // Water is null, so the caption view is GONE.
        store(1000, 80F, 25F, 40F, 15F, null)
        val activity = Robolectric.setupActivity(BodyCompositionActivity::class.java)

        assertEquals(View.GONE, awaitWeight(activity, "80.0 kg").captionView.visibility)
    }

    @Test
    fun withoutPartsTheInfoShowsInPlaceOfTheChartUntilAMeasurementWithParts() {
        // Without fat, muscle and bone there is nothing to chart, so the info shows, the chart is
        // fully transparent and the list is empty.
        store(1000, 80F, null, null, null, 55F)
        val controller = Robolectric.buildActivity(BodyCompositionActivity::class.java).setup()
        val activity = controller.get()

        awaitWeight(activity, "80.0 kg")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.info).visibility)
        assertEquals(0F, activity.findViewById<View>(R.id.chart).alpha)
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount)

        // The newer timestamp makes this row the latest, and pausing then resuming loads it.
        store(2000, 79F, 25F, 40F, 15F, 55F)
        controller.pause().resume()
        awaitWeight(activity, "79.0 kg")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.info).visibility)
        assertEquals(1F, activity.findViewById<View>(R.id.chart).alpha)
    }

    @Test
    fun tappingAPartShowsItsValuesInTheCallout() {
        store(1000, 80F, 25F, 40F, 15F, 50F)
        val activity = Robolectric.setupActivity(BodyCompositionActivity::class.java)
        awaitWeight(activity, "80.0 kg")
        val callout = activity.findViewById<CallOut>(R.id.callout)

        // Fat is 25 % of 80 kg, which is 20.0 kg, and the callout shows both values.
        tapFat(activity)
        assertEquals(View.VISIBLE, callout.visibility)
        assertEquals("25.0 %", callout.primaryValue)
        assertEquals("20.0 kg", callout.secondaryValue)

        // A second tap on the selected part loses the selection.
        tapFat(activity)
        assertEquals(View.INVISIBLE, callout.visibility)

        tapFat(activity)
        // Clicking the chart's centre clears the selection and hides the callout.
        activity.findViewById<View>(R.id.chart_center).performClick()
        assertEquals(View.INVISIBLE, callout.visibility)
        // The reset left nothing selected, so the next tap selects again.
        tapFat(activity)
        assertEquals(View.VISIBLE, callout.visibility)
    }

    @Test
    fun pausingHidesTheCalloutAndResumingShowsTheLatestMeasurement() {
        store(1000, 80F, 25F, 40F, 15F, 50F)
        val controller = Robolectric.buildActivity(BodyCompositionActivity::class.java).setup()
        val activity = controller.get()
        awaitWeight(activity, "80.0 kg")
        tapFat(activity)

        // Pausing hides the callout immediately, with no waiting.
        controller.pause()
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.callout).visibility)

        // A row stored while the screen is paused shows after it resumes.
        store(2000, 78.5F, 24F, 41F, 15F, 51F)
        controller.resume()
        awaitWeight(activity, "78.5 kg")
    }

    /**
     * A null part is bound as NULL, which leaves that column empty in the row.
     */
    private fun store(timestamp: Long, weight: Float, fat: Float?, muscle: Float?, bone: Float?, water: Float?) {
        Virtuagym.database.execSQL(
            "INSERT INTO body_measurement (timestamp, weight, fat, muscle, bone, water) VALUES (?, ?, ?, ?, ?, ?)",
            arrayOf(timestamp, weight, fat, muscle, bone, water)
        )
    }

    /** Taps the middle of the fat slice, which spans the first quarter of the ring clockwise from the top. */
    private fun tapFat(activity: Activity) {
        val chart = activity.findViewById<View>(R.id.chart)
        // The tap lands at 3/8 of the shorter side from the centre, using integer halving first.
        // For a 400 by 400 chart, the distance is 200 times 0.75, which is 150.
        val distance = min(chart.width, chart.height) / 2 * 0.75F
        // The factor 0.7071 places the point 45 degrees clockwise from the top, to the right and
        // upward because y grows downward. With a 400 px chart this gives x = 306.1 and y = 93.9.
        val x = chart.width / 2 + distance * 0.7071F
        val y = chart.height / 2 - distance * 0.7071F
        // Both events share one time and one position, so the chart sees a tap with no movement.
        val time = SystemClock.uptimeMillis()
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
    }
}

/** The measurement loads on the io scheduler: runs the main looper until its weight shows, then lets the fade-in end. */
private fun awaitWeight(activity: Activity, weightText: String): PercentageCircle {
    val circle = activity.findViewById<PercentageCircle>(R.id.water)
    var tries = 0
    // Each round sleeps 5 ms of real time and moves the main looper 20 ms. There are at most 200
    // rounds, about 1 s of sleep and 4 s of looper time.
    do {
        Thread.sleep(5)
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
    } while (circle.text != weightText && ++tries < 200)
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    // If the weight never showed, this assert reports the last text the circle held.
    assertEquals(weightText, circle.text)
    return circle
}
