/*
 * Sets up the shared DelegateAdapter for the schedule list by registering one delegate under each
 * view type key: 0 header, 1 event, 2 empty day, 3 end-of-week button. The constructor passes the
 * event listener to the event delegate and the end listener to the end delegate. getDelegates
 * returns this map to the base class.
 */
package app.schedule.overview.list;

import android.util.SparseArray;

import app.client.common.ui.adapter.AdapterDelegate;
import app.client.common.ui.adapter.DelegateAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ScheduleAdapter extends DelegateAdapter {

    public SparseArray<AdapterDelegate> delegates;

    public ScheduleAdapter(EventViewHolder.EventClickListener eventItemListener, EndItemDelegate.EndItemViewHolder.EndItemClickListener endItemListener) {
        super();
        this.delegates = new SparseArray<>();
        Intrinsics.checkParameterIsNotNull(eventItemListener, "eventItemListener");
        Intrinsics.checkParameterIsNotNull(endItemListener, "endItemListener");

        // Items report no stable ids, so RecyclerView cannot match rows across changes by id.
        this.setHasStableIds(false);

        this.delegates.put(0, new HeaderDelegate());
        this.delegates.put(1, new ScheduleEventDelegate(eventItemListener));
        this.delegates.put(2, new EmptyDayDelegate());
        this.delegates.put(3, new EndItemDelegate(endItemListener));
    }

    @Override
    public SparseArray<AdapterDelegate> getDelegates() {
        return this.delegates;
    }
}
