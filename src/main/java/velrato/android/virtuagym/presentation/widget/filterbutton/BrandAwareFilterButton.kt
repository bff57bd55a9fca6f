package velrato.android.virtuagym.presentation.widget.filterbutton

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.client.common.support.color.PrimaryColor
import app.ui.extensions.ViewUtils
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * A filter's button in a filter bar: filled with the brand colour while its filter is set, grey otherwise.
 */
class BrandAwareFilterButton(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    /** Whether the button has the set look, as the last show or hide with appearance change left it. */
    var isVisible = true
        /**
         * This only tracks the colours. The view's visibility never changes. Until the first show
         * or hide, the button keeps its layout background.
         */
        private set

    fun showWithAppearanceChange() {
        isVisible = true
        applyAppearance()
    }

    fun hideWithAppearanceChange() {
        isVisible = false
        applyAppearance()
    }

    private fun applyAppearance() {
        // Each call builds a new drawable, so buttons never share one background.
        val shape = GradientDrawable()
        shape.cornerRadius = ViewUtils.dpToPx(16, context).toFloat()
        // Set: brand colour with white text. Unset: header grey with the primary text colour.
        shape.setColor(if (isVisible) PrimaryColor(context).color else ContextCompat.getColor(context, R.color.header_background))
        background = shape
        setTextColor(if (isVisible) Color.WHITE else ContextCompat.getColor(context, R.color.fg_text_primary))
    }
}
