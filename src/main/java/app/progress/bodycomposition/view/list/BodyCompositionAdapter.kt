/*
 * Binds a fixed list of prepared rows, one per body composition part, into inflated row views; the
 * presenter formats all text beforehand, so binding only copies colour and strings.
 */
package app.progress.bodycomposition.view.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.progress.bodycomposition.model.BodyCompositionListAdapterItem
import app.ui.extensions.ViewUtils
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * The rows below the body composition chart, one per part.
 */
class BodyCompositionAdapter(private val items: List<BodyCompositionListAdapterItem>) :
    RecyclerView.Adapter<BodyCompositionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ViewUtils.inflateView(parent, R.layout.view_holder_body_composition_item))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Looks up the four views on each bind; position is within items because getItemCount
        // returns its size.
        val item = items[position]
        holder.itemView.findViewById<View>(R.id.color).setBackgroundColor(item.color)
        holder.itemView.findViewById<TextView>(R.id.title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.percentage).text = item.percentage
        holder.itemView.findViewById<TextView>(R.id.weight).text = item.weight
    }

    override fun getItemCount() = items.size

    /**
     * Holds only the row view; binding finds the children by id.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
