/*
 * Lays out one week as a horizontal row of TimelineDayView children, one for each timestamp in the
 * fragment arguments, and keeps at most one of them highlighted. onViewCreated sizes the row from
 * the screen width, builds each day view and highlights the day that matches the selected-day
 * argument. It also wires clicks so that a tap clears the old highlight, highlights the tapped day
 * and reports it to listener. selectDay and clearSelection let outside code move the highlight
 * later; both search item_container's children, so the view must already exist.
 */
package app.schedule.overview.list

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.core.base.data.time.DateLimit
import app.injection.ComponentInjector
import app.ui.extensions.ViewUtils
import velrato.android.virtuagym.pro.roeprofa.R
import kotlin.math.round

class ScheduleTimelineWeekFragment : Fragment() {

    /**
     * Notified only from a day click; selectDay and clearSelection change the highlight without
     * calling it.
     */
    var listener: OnDaySelectedListener? = null

    /**
     * Read once, on first access. arguments!! throws if the fragment was created without
     * arguments, and the array is later unwrapped with !!, so the key must be present.
     */
    private val timestamps: LongArray? by lazy { arguments!!.getLongArray("extra_timestamps") }
    private val selectedDayMillis: Long by lazy { arguments!!.getLong("extra_selected_day_millis") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentInjector.getFragmentComponent(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_schedule_timeline_week_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenWidth = resources.displayMetrics.widthPixels
        // Each cell gets a seventh of the width left after removing 32dp. For example, 1080px with
        // 32dp at 96px gives a side of 984; integer division gives 140, and the height becomes
        // round(210.0) = 210.
        val side = screenWidth - ViewUtils.dpToPx(32, context!!)
        val singleElementSide = side / 7
        val singleElementHeight = round(singleElementSide * 1.5f).toInt()
        val container = requireView().findViewById<LinearLayout>(R.id.item_container)
        // The row height is fixed at 1.5 times the computed cell side; the cell widths come from
        // the equal weights below.
        container.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, singleElementHeight)

        for (timestamp in timestamps!!) {
            val dateLimit = DateLimit.fromMillis(timestamp)
            val dayView = TimelineDayView(context!!, dateLimit).apply {
                listener = object : TimelineDayView.DayClickListener {
                    override fun onDayClicked() {
                        clearSelection()
                        highlightSelectedDay()

                        this@ScheduleTimelineWeekFragment.listener?.onDaySelected(dayTimestamp)
                    }
                }
            }
            val selectedDayTimestamp = DateLimit.fromMillis(selectedDayMillis)
            val isDaySelected = dateLimit.isSameDay(selectedDayTimestamp)
            if (isDaySelected) {
                dayView.highlightSelectedDay()
            }
            // Zero width with weight 1 splits the row evenly among the day views.
            val params = LinearLayout.LayoutParams(0, MATCH_PARENT, 1f)
            container.addView(dayView, params)
        }
    }

    /**
     * Highlights the given day in this week, clearing any previously selected day.
     */
    fun selectDay(timestamp: DateLimit) {
        // Every child of item_container is cast to TimelineDayView, so nothing else may be
        // added to it.
        val container = requireView().findViewById<LinearLayout>(R.id.item_container)
        val dayView = container.children.firstOrNull { child ->
            (child as TimelineDayView).dayTimestamp.isSameDay(timestamp)
        } as TimelineDayView?
        if (dayView != null && !dayView.isDaySelected) {
            clearSelection()
            dayView.highlightSelectedDay()
        }
    }

    fun clearSelection() {
        val container = requireView().findViewById<LinearLayout>(R.id.item_container)
        val selectedDayView = container.children.firstOrNull { (it as TimelineDayView).isDaySelected } as TimelineDayView?
        if (selectedDayView != null) {
            selectedDayView.isDaySelected = false
            selectedDayView.findViewCached<LinearLayout>(R.id.day_container).background = null
            selectedDayView.findViewCached<LinearLayout>(R.id.day_container).backgroundTintList = null

            val isToday = selectedDayView.dayTimestamp.isToday()
            if (!isToday) {
                selectedDayView.findViewCached<TextView>(R.id.day_number).setTextColor(Color.BLACK)
                selectedDayView.findViewCached<TextView>(R.id.day_name).setTextColor(Color.BLACK)
            } else {
                selectedDayView.updateTextColors()
            }
        }
    }

    interface OnDaySelectedListener {
        fun onDaySelected(timestamp: DateLimit)
    }

}
