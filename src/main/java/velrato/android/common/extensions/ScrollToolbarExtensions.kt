package velrato.android.common.extensions

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import app.ui.extensions.ViewUtils

/** The toolbar lies flat until the content scrolls under it, then it rises. */
fun NestedScrollView.setupScrollToolbar(toolbar: Toolbar) {
    // The helper does all the raising; this only binds the two views.
    ViewUtils.linkScrollViewElevation(this, toolbar)
}
