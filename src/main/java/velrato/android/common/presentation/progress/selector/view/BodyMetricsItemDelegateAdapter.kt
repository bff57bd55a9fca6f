/*
 * Creates and binds the body metric rows, leaving what a tap does to subclasses. One row layout
 * shows the metric's name and checkbox. Setting touchHelper before a row binds shows its drag
 * handle, and a press on the handle starts the drag.
 */
package velrato.android.common.presentation.progress.selector.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.client.common.ui.adapter.AdapterDelegate
import app.client.common.ui.adapter.ListItem
import kotlinx.android.synthetic.main.view_holder_body_metric.view.*
import velrato.android.common.extensions.inflateView
import velrato.android.common.presentation.progress.selector.model.BodyMetricsItem
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * Shows a body metric row: its name and whether it is selected. With a touch helper, its handle drags it.
 */
abstract class BodyMetricsItemDelegateAdapter : AdapterDelegate {
    /**
     * Read at each bind, so a row bound while this is null keeps its handle hidden until it is
     * bound again.
     */
    var touchHelper: ItemTouchHelper? = null

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(parent.inflateView(R.layout.view_holder_body_metric)) {}

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        // The cast throws for any item that is not a BodyMetricsItem.
        val metricsItem = item as BodyMetricsItem
        val row = holder.itemView
        row.metric_name.setText(metricsItem.metric.nameResId)
        row.metric_selected.isChecked = metricsItem.isSelected
        row.setOnClickListener { onItemClicked(metricsItem) }
        row.drag_handle.visibility = if (touchHelper == null) ViewGroup.GONE else ViewGroup.VISIBLE
        // Returning false leaves the event unconsumed, so other touch handling still receives it;
        // only the press-down starts the drag.
        row.drag_handle.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) touchHelper?.startDrag(holder)
            false
        }
    }

    protected abstract fun onItemClicked(item: BodyMetricsItem)
}
