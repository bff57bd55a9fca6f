/*
 * Registers the given delegate under the body metric row's view type, so the delegate-based
 * adapter creates and binds those rows through it.
 */
package velrato.android.common.presentation.progress.selector.view

import android.util.SparseArray
import app.client.common.ui.adapter.AdapterDelegate
import app.client.common.ui.adapter.DelegateAdapter
import velrato.android.common.presentation.progress.selector.model.BodyMetricsItem

/** Shows body metric rows through the given delegate. */
class BodyMetricsAdapter(itemDelegate: BodyMetricsItemDelegateAdapter) : DelegateAdapter() {
    /**
     * Holds a single entry, so no other view type has a delegate here.
     */
    private val itemDelegates = SparseArray<AdapterDelegate>().apply { put(BodyMetricsItem.VIEW_TYPE, itemDelegate) }

    override fun getDelegates(): SparseArray<AdapterDelegate> = itemDelegates
}
