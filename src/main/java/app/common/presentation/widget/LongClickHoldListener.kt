package app.common.presentation.widget

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Calls the listener once on a tap, and again and again while the view is held: first after
 * initialDelay, then every repeatDelay milliseconds. With holdOnScroll, a scrolling parent may not
 * take the touch away while the view is held.
 */
class LongClickHoldListener(
    private val initialDelay: Int,
    private val repeatDelay: Int,
    private val listener: (View) -> Unit,
    private val holdOnScroll: Boolean
) : View.OnTouchListener {
    private var heldView: View? = null
    private var repeated = false

    /**
     * Runs first after initialDelay, then posts itself every repeatDelay until the touch ends.
     */
    private val repeat = object : Runnable {
        override fun run() {
            // A touch that has ended stops the chain.
            val view = heldView ?: return
            // Marks the hold, so release adds no tap.
            repeated = true
            listener(view)
            view.postDelayed(this, repeatDelay.toLong())
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                heldView = view
                repeated = false
                // Keeps a scrolling parent from taking the touch while held.
                if (holdOnScroll) view.parent?.requestDisallowInterceptTouchEvent(true)
                view.postDelayed(repeat, initialDelay.toLong())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Stops pending repeats; a cancel ends the touch without a tap.
                view.removeCallbacks(repeat)
                heldView = null
                // A tap counts only if no repeat ran. With initialDelay 500 and repeatDelay 100, a
                // 750 ms hold calls at 500, 600 and 700 and not on release.
                if (event.actionMasked == MotionEvent.ACTION_UP && !repeated) listener(view)
            }
        }
        // Consumes every event, so the view's own click handling never runs.
        return true
    }
}
