package app.client.common.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates and binds the rows of one view type.
 */
public interface AdapterDelegate {

    /**
     * Called when the list needs a new row of this delegate's view type.
     */
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    /**
     * item is the list item at the holder's position.
     */
    void onBindViewHolder(RecyclerView.ViewHolder holder, ListItem item);
}
