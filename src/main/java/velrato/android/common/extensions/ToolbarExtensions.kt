package velrato.android.common.extensions

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.ViewUtils

/** The toolbar lies flat on a white background until a list scrolls under it. */
fun Toolbar.setupToolbar() {
    setBackgroundColor(Color.WHITE)
    elevation = 0f
}

/** The list, laid out under the toolbar, starts its content below it and raises the toolbar once scrolled. */
fun RecyclerView.setToolbarOffset(toolbar: Toolbar) {
    // Lets items scroll through the top padding, under the toolbar, instead of being cut off
    // there.
    clipToPadding = false
    // The top padding follows the toolbar's height on every layout: top 0 and bottom 56 give 56.
    toolbar.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ -> setPadding(paddingLeft, bottom - top, paddingRight, paddingBottom) }
    ViewUtils.linkRecyclerViewElevation(this, toolbar)
}

fun View.addTappableBottomPadding() {
    // Replaces any insets listener the view already had.
    setOnApplyWindowInsetsListener(TappableBottomPaddingListener(this))
}

/** Keeps the view's bottom margin clear of the tappable system bars, on top of the margin it was given. */
fun View.addTappableBottomMargin() {
    // Read once, so each insets pass adds to the original margin; the layout params must be
    // MarginLayoutParams.
    val bottomMargin = (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
    setOnApplyWindowInsetsListener { view, insets ->
        (view.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin + ViewUtils.getBottomInset(insets)
        view.requestLayout()
        insets
    }
}
