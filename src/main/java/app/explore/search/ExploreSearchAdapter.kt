/*
 * Renders every row of the explore search with one layout and picks the binding by view type: 0
 * for headers, 1 for results and recent searches, 2 for the clear-all footer. Each delegate fills
 * the same title and subtitle views through show. Only result rows and the footer get click
 * listeners, and these call back into the two lambdas the screen passes in.
 */
package app.explore.search

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.client.common.ui.adapter.AdapterDelegate
import app.client.common.ui.adapter.DelegateAdapter
import app.client.common.ui.adapter.ListItem
import velrato.android.common.extensions.inflateView
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * The rows of the explore search: headers, results or recent searches, and the footer that clears the recent ones.
 */
class ExploreSearchAdapter(
    private val onItemClicked: (item: RecentSearchItem, position: Int) -> Unit,
    private val onClearAll: () -> Unit
) : DelegateAdapter() {

    private val delegates = SparseArray<AdapterDelegate>().apply {
        put(0, RowDelegate { row, item ->
            item as RecentSearchHeaderItem
            show(row, item.title, item.subtitle.orEmpty())
        })
        put(1, RowDelegate { row, item ->
            item as RecentSearchItem
            // Joins the non-blank values of label and subtitle with a bullet. A label "Yoga" with
            // a blank subtitle shows just "Yoga", and two blanks give an empty subtitle.
            show(row, item.title, listOf(item.label, item.subtitle).filter { it.isNotBlank() }.joinToString(" • "))
            // The position is found with indexOf on the adapter's current items at click time, not
            // at bind time, so it follows later list changes.
            row.setOnClickListener { onItemClicked(item, items.indexOf(item)) }
        })
        put(2, RowDelegate { row, _ ->
            show(row, row.context.getString(R.string.clear_all), "")
            row.setOnClickListener { onClearAll() }
        })
    }

    override fun getDelegates() = delegates

    private fun show(row: View, title: String, subtitle: String) {
        row.findViewById<TextView>(R.id.title).text = title
        row.findViewById<TextView>(R.id.subtitle).text = subtitle
    }

    private class RowDelegate(private val bind: (row: View, item: ListItem) -> Unit) : AdapterDelegate {
        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(parent.inflateView(R.layout.view_holder_explore_search_row)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) = bind(holder.itemView, item)
    }
}
