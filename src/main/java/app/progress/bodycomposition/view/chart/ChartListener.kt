package app.progress.bodycomposition.view.chart

import com.github.mikephil.charting.highlight.Highlight

/**
 * Told when a tap selects a part of the body composition chart, with the tap's position in the
 * chart, or leaves none selected.
 */
interface ChartListener {
    /**
     * position holds the tap's x at index 0 and y at index 1.
     */
    fun onHighlight(highlight: Highlight, position: FloatArray)

    fun onNothingSelected()
}
