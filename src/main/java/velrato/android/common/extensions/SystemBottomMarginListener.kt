package velrato.android.common.extensions

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

/**
 * Keeps the view's bottom margin clear of the system bars, on top of the margin it was given.
 */
class SystemBottomMarginListener(view: View) : View.OnApplyWindowInsetsListener {
    /**
     * Read once, so each insets pass adds to the original margin instead of stacking; the layout
     * params must be MarginLayoutParams.
     */
    private val bottomMargin = (view.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        @Suppress("DEPRECATION")
        (view.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin + insets.systemWindowInsetBottom
        // A changed margin only takes effect after a new layout.
        view.requestLayout()
        return insets
    }
}
