package velrato.android.common.presentation.progress.selector.view

import velrato.android.common.presentation.progress.selector.model.BodyMetricsItem

/** A row of the selection list: tapping it selects or deselects the metric. */
class SelectListDelegate(private val activity: ProgressMetricsSelectorActivity) : BodyMetricsItemDelegateAdapter() {
    override fun onItemClicked(item: BodyMetricsItem) {
        // The presenter moves the row to just after the last selected row.
        activity.presenter.toggleSelection(item)
    }
}
