package velrato.android.common.presentation.progress.selector.view

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Lets a body metric row be dragged up or down to a new place; the drag starts from the row's handle. */
class BodyMetricsItemTouchCallback(private val adapter: BodyMetricsAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        val items = adapter.getItems()
        // Removing at from and inserting at to shifts the rows between by one, as notifyItemMoved
        // describes.
        items.add(to, items.removeAt(from))
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    /**
     * Drags start only from the row's handle, through startDrag.
     */
    override fun isLongPressDragEnabled(): Boolean = false
}
