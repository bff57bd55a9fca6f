package velrato.android.common.presentation.progress.selector.model

import app.client.common.ui.adapter.ListItem

/** A row of the metrics selector: a body metric and whether its graph is shown. */
class BodyMetricsItem(val metric: BodyMetric, var isSelected: Boolean) : ListItem {
    /**
     * The enum ordinal is the row id, so reordering BodyMetric changes every row's id.
     */
    override fun getId(): Long = metric.ordinal.toLong()

    override fun getViewType(): Int = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 1
    }
}
