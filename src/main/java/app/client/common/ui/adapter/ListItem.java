package app.client.common.ui.adapter;

/**
 * A row of a list; its view type picks the delegate that shows it.
 */
public interface ListItem {

    /**
     * Unique among the adapter's items if stable ids are used.
     */
    long getId();

    /**
     * Must be a key in the adapter's delegates.
     */
    int getViewType();
}
