/*
 * Supplies a delegate-based adapter with a single view type, explore events, drawn by
 * EventItemDelegate, and turns on stable item ids.
 */
package velrato.android.virtuagym.presentation.widget.card.explore.adapter

import android.util.SparseArray
import app.client.common.ui.adapter.AdapterDelegate
import app.client.common.ui.adapter.DelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.event.item.EventItemDelegate

class ExploreItemAdapter : DelegateAdapter() {

    companion object {
        const val VIEW_TYPE_EXPLORE_EVENT = 2
    }

    override fun getDelegates() = SparseArray<AdapterDelegate>().apply {
        put(VIEW_TYPE_EXPLORE_EVENT, EventItemDelegate(0.425f))
    }

    init {
        // Set at construction, before the adapter can be attached to any list.
        setHasStableIds(true)
    }
}
