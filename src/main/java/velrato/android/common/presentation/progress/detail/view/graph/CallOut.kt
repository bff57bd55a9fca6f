package velrato.android.common.presentation.progress.detail.view.graph

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * A label over a chart showing the values of the selected point: a primary value and, below it,
 * an optional secondary one.
 */
class CallOut(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Views are added in declaration order, so the primary text sits above the secondary one.
     */
    private val primaryView = addText(Typeface.BOLD)
    private val secondaryView = addText(Typeface.NORMAL)

    var primaryValue: String
        get() = primaryView.text.toString()
        set(value) {
            primaryView.text = value
        }

    var secondaryValue: String?
        get() = secondaryView.text?.toString()
        set(value) {
            secondaryView.text = value
            // Null hides the line so it takes no space; an empty string keeps it visible.
            secondaryView.visibility = if (value == null) View.GONE else View.VISIBLE
        }

    init {
        orientation = VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.callout_background))
        val padding = resources.getDimensionPixelSize(R.dimen.callout_padding)
        setPadding(padding, padding, padding, padding)
    }

    /**
     * Places the callout centred above the point (x, y) of the chart, kept within the chart's full
     * width and below its top.
     */
    fun calculatePositionAccordingToFullWidthOfChart(x: Float, y: Float) {
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        // Measured at wrap-content size first, because the size depends on the current texts.
        measure(unspecified, unspecified)
        // The parent must be a laid-out View; its width bounds the callout.
        val chartWidth = (parent as View).width
        // Centred on x, then kept between 0 and the chart width minus the callout width: chart
        // 300, callout 100 and x 280 give 200; a callout wider than the chart gets 0.
        translationX = (x - measuredWidth / 2F).coerceAtMost((chartWidth - measuredWidth).toFloat()).coerceAtLeast(0F)
        // Its bottom edge sits at y; near the top it is pushed down to 0 and covers the point.
        translationY = (y - measuredHeight).coerceAtLeast(0F)
    }

    private fun addText(style: Int) = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.callout_text))
        setTypeface(typeface, style)
        addView(this)
    }
}
