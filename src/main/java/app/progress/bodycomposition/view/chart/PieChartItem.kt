package app.progress.bodycomposition.view.chart

import androidx.annotation.ColorInt

/**
 * One slice of the body composition chart: a part's percentage and its colour.
 */
data class PieChartItem(val value: Float, @ColorInt val color: Int)
