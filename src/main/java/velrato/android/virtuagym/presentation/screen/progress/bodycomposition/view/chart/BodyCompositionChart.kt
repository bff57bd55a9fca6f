/*
 * A pie chart that reports slice selection to a ChartListener, along with where the touch landed.
 * onTouchEvent stores each touch's coordinates before handing the event to the chart, so when the
 * chart's value-selected callback fires, the stored point belongs to that touch. setItems replaces
 * all data and clears the highlight.
 */
package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.progress.bodycomposition.view.chart.ChartListener
import app.progress.bodycomposition.view.chart.PieChartItem
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * The donut chart of the body composition's parts; tells its listener which part a tap selects,
 * and where the tap was.
 */
class BodyCompositionChart(context: Context, attrs: AttributeSet?) : PieChart(context, attrs) {
    var listener: ChartListener? = null
    /**
     * Holds x then y of the latest touch in view coordinates; it is (0, 0) before any touch.
     */
    private var tapPosition = FloatArray(2)

    init {
        setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(entry: Entry, highlight: Highlight) {
                // Each touch assigns a fresh array, so the one passed here isn't changed by later
                // touches.
                listener?.onHighlight(highlight, tapPosition)
            }

            override fun onNothingSelected() {
                listener?.onNothingSelected()
            }
        })
    }

    /** Shows the items as slices with nothing highlighted, growing them in when animated. */
    fun setItems(items: List<PieChartItem>, animate: Boolean) {
        // One entry per item, in list order; colors match entries by index.
        val dataSet = PieDataSet(items.map { PieEntry(it.value) }, "")
        dataSet.setColors(items.map { it.color })
        setData(PieData(dataSet))
        // Drops any highlight left from the previous data.
        highlightValues(null)
        if (animate) {
            animateY(ANIMATION_DURATION)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        tapPosition = floatArrayOf(event.x, event.y)
        return super.onTouchEvent(event)
    }

    private companion object {
        /**
         * Milliseconds, as animateY takes.
         */
        const val ANIMATION_DURATION = 600
    }
}
