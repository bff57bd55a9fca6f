/*
 * Renders the placeholder row for a day with no events. onCreateViewHolder inflates the empty-day
 * layout into a holder with no fields, and onBindViewHolder copies the item's message into that
 * layout's message text view. The adapter must hand this delegate only EmptyDayItem entries and
 * EmptyDayViewHolder holders.
 */
package app.schedule.overview.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.extensions.ViewUtils;
import app.client.common.ui.adapter.AdapterDelegate;
import app.client.common.ui.adapter.ListItem;
import app.schedule.overview.model.EmptyDayItem;
import velrato.android.virtuagym.pro.roeprofa.R;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyDayDelegate implements AdapterDelegate {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // false keeps the view from being attached to parent, as RecyclerView requires.
        View view = ViewUtils.inflateView(parent, R.layout.view_holder_schedule_empty_day, false);
        return new EmptyDayDelegate.EmptyDayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ListItem item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Both casts are unchecked, so any other holder or item type reaching this delegate throws
        // ClassCastException here.
        EmptyDayViewHolder viewHolder = (EmptyDayViewHolder) holder;
        EmptyDayItem emptyDay = (EmptyDayItem) item;
        Intrinsics.checkParameterIsNotNull(emptyDay, "item");
        // The holder caches nothing, so the message view is looked up again on every bind.
        TextView message = viewHolder.itemView.findViewById(R.id.message);
        Intrinsics.checkExpressionValueIsNotNull(message, "itemView.message");
        message.setText(emptyDay.message);
    }

    public static final class EmptyDayViewHolder extends RecyclerView.ViewHolder {

        public EmptyDayViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }
    }
}
