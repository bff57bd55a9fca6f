/*
 * Checks that a bitmap published on MyPlanSignals.bitmapSignal reaches an action subscribed
 * through ViewUtils.subscribeOnEvent, and that it arrives on the main looper.
 */
package app.myplan.signals

import android.graphics.Bitmap
import android.os.Looper
import app.ui.extensions.ViewUtils
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rx.functions.Action1

@RunWith(RobolectricTestRunner::class)
class MyPlanSignalsTest {
    @Test
    fun publishedBitmapReachesTheSubscriberOnTheMainThread() {
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        var received: Bitmap? = null
        var receivedOnMain = false
        val subscription = ViewUtils.subscribeOnEvent(MyPlanSignals.bitmapSignal, Action1 {
            received = it
            receivedOnMain = Looper.myLooper() == Looper.getMainLooper()
        })
        // The subscription is made on the io scheduler; publish once it is in place.
        repeat(200) { if (!MyPlanSignals.bitmapSignal.hasObservers()) Thread.sleep(5) }
        MyPlanSignals.bitmapSignal.onNext(bitmap)

        // Delivery is posted to the main looper, so the looper is run until the bitmap arrives, up
        // to 200 rounds.
        repeat(200) {
            if (received == null) {
                Thread.sleep(5)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        // Unsubscribing before the asserts removes this test's observer from the shared signal
        // even when an assert fails.
        subscription.unsubscribe()
        assertSame(bitmap, received)
        assert(receivedOnMain)
    }
}
