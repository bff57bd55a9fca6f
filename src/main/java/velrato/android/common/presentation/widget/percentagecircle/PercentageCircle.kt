/*
 * Draws the circle itself in onDraw, behind two child TextViews that the RelativeLayout centres.
 * The caption sits below the text. Setting progress or showFluid redraws the circle. Setting the
 * diameter changes the layout params, so the view lays itself out again at that size.
 */
package velrato.android.common.presentation.widget.percentagecircle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * A circle filled from the bottom to a percentage like a glass of water, with a text in its
 * centre and a caption below the text.
 */
class PercentageCircle(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private val textView = TextView(context)
    val captionView = TextView(context)
    private val circlePaint = paint(R.color.percentage_circle)
    private val fluidPaint = paint(R.color.percentage_circle_fluid)
    private val circle = Path()

    var text: String
        get() = textView.text.toString()
        set(value) {
            textView.text = value
        }

    var caption: String
        get() = captionView.text.toString()
        set(value) {
            captionView.text = value
        }

    /**
     * Reads and replaces the existing layoutParams, so the view must already have them, for
     * example from inflation or from being added to a parent.
     */
    var diameter: Int
        get() = layoutParams.width
        set(value) {
            layoutParams = layoutParams.apply {
                width = value
                height = value
            }
        }

    /** The filled percentage, 0 to 100. */
    var progress = 0
        set(value) {
            field = value
            invalidate()
        }

    var showFluid = false
        set(value) {
            field = value
            invalidate()
        }

    init {
        // A ViewGroup skips onDraw by default, and without this call the circle would never be
        // drawn.
        setWillNotDraw(false)
        // A generated id lets the caption's BELOW rule refer to the text view.
        textView.id = View.generateViewId()
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24F)
        textView.setTextColor(ContextCompat.getColor(context, R.color.fg_text_primary))
        captionView.setTextColor(ContextCompat.getColor(context, R.color.fg_text_primary))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { addRule(CENTER_IN_PARENT) })
        addView(captionView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(BELOW, textView.id)
            addRule(CENTER_HORIZONTAL)
        })
    }

    override fun onDraw(canvas: Canvas) {
        // Uses the shorter side, so the circle fits a view that is not square.
        val radius = minOf(width, height) / 2F
        canvas.drawCircle(width / 2F, height / 2F, radius, circlePaint)
        if (showFluid) {
            // The path is reused across draws, so it is cleared before the current circle is
            // added.
            circle.reset()
            circle.addCircle(width / 2F, height / 2F, radius, Path.Direction.CW)
            canvas.save()
            canvas.clipPath(circle)
            // The fill's top is height/2 + r − 2r·progress/100. For example, with a 200-pixel
            // square and progress 25, the top is 100 + 100 − 50 = 150, which fills the bottom
            // quarter of the diameter. The clip keeps values above 100 inside the circle.
            canvas.drawRect(0F, height / 2F + radius - 2 * radius * progress / 100, width.toFloat(), height.toFloat(), fluidPaint)
            canvas.restore()
        }
    }

    /**
     * Anti-aliasing smooths the circle's edge.
     */
    private fun paint(colorResId: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, colorResId) }
}
