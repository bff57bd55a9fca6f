/*
 * Lets a View take a plain OnClickListener, with ViewUtils' click guard.
 */
package velrato.android.common.extensions

import android.view.View
import app.ui.extensions.ViewUtils

fun View.setOnClickListenerWithClickGuard(listener: View.OnClickListener) {
    // Wraps the listener in a lambda, because ViewUtils takes a function.
    ViewUtils.setOnClickListenerWithClickGuard(this) { clickedView -> listener.onClick(clickedView) }
}
