/*
 * Short View and ViewGroup extensions for visibility, inflation and guarded clicks, most of which
 * delegate to ViewUtils.
 */
package velrato.android.common.extensions

import android.view.View
import android.view.ViewGroup
import app.ui.extensions.ViewUtils

/**
 * GONE also removes the view from layout, freeing its space.
 */
fun View.gone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun ViewGroup.inflateView(layoutId: Int): View = ViewUtils.inflateView(this, layoutId)

/**
 * Lambda overload that goes to the same ViewUtils call as the OnClickListener one.
 */
fun View.setOnClickListenerWithClickGuard(listener: (clickedView: View) -> Unit) {
    ViewUtils.setOnClickListenerWithClickGuard(this, listener)
}
