package velrato.android.common.extensions

import android.view.View
import android.view.WindowInsets
import app.ui.extensions.ViewUtils

/**
 * Keeps the view's bottom padding clear of the tappable system bars (the navigation bar), on top
 * of the padding it was given.
 */
class TappableBottomPaddingListener(view: View) : View.OnApplyWindowInsetsListener {
    /**
     * Captured once, so each insets pass adds to the original padding instead of stacking.
     */
    private val bottomPadding = view.paddingBottom

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomPadding + ViewUtils.getBottomInset(insets))
        // Returned as is, so the insets are not consumed here.
        return insets
    }
}
