/*
 * Renders day header rows. onCreateViewHolder inflates the header layout without attaching it into
 * a HeaderViewHolder, and onBindViewHolder writes the DayHeaderItem's title into the day_title
 * text view.
 */
package app.schedule.overview.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.extensions.ViewUtils;
import app.client.common.ui.adapter.AdapterDelegate;
import app.client.common.ui.adapter.ListItem;
import app.schedule.overview.model.DayHeaderItem;
import velrato.android.virtuagym.pro.roeprofa.R;
import kotlin.jvm.internal.Intrinsics;

public final class HeaderDelegate implements AdapterDelegate {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = ViewUtils.inflateView(parent, R.layout.view_holder_schedule_header_item, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ListItem item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        // Unchecked cast: the adapter must route only DayHeaderItem entries to this delegate, or
        // binding throws ClassCastException.
        DayHeaderItem dayHeader = (DayHeaderItem) item;
        Intrinsics.checkParameterIsNotNull(dayHeader, "item");
        // HeaderViewHolder keeps no view references, so the title view is found on every bind.
        TextView dayTitle = viewHolder.itemView.findViewById(R.id.day_title);
        Intrinsics.checkExpressionValueIsNotNull(dayTitle, "itemView.day_title");
        dayTitle.setText(dayHeader.title);
    }
}
