/*
 * Renders a list of ListItems by asking each item for its view type and handing creation and
 * binding to the AdapterDelegate that getDelegates maps to that type. setItems replaces the whole
 * list and redraws every row.
 */
package app.client.common.ui.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of items, each through the delegate registered for its view type.
 */
public abstract class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ListItem> items = new ArrayList<>();

    public abstract SparseArray<AdapterDelegate> getDelegates();

    public List<ListItem> getItems() {
        return items;
    }

    /**
     * The given list is kept as is, not copied, so changing it later needs another notify call.
     */
    public void setItems(List<ListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getDelegates must map every view type the items report, since viewType comes from
        // getItemViewType.
        return getDelegates().get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getDelegates().get(getItemViewType(position)).onBindViewHolder(holder, items.get(position));
    }
}
