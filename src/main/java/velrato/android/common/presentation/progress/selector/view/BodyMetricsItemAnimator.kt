package velrato.android.common.presentation.progress.selector.view

import androidx.recyclerview.widget.DefaultItemAnimator

/** Animates rows moving, leaving and coming in; a row whose selection changed is redrawn without a cross-fade. */
class BodyMetricsItemAnimator : DefaultItemAnimator() {
    init {
        // Without this, a toggled row would cross-fade between its old and new look.
        supportsChangeAnimations = false
    }
}
