package app.schedule.overview.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.client.common.support.widget.view.extension.ViewUtils;
import app.client.common.ui.adapter.AdapterDelegate;
import app.client.common.ui.adapter.ListItem;
import app.client.product.presentation.screen.schedule.overview.model.item.DayHeaderItem;
import app.generated.layout.ids.ViewIds;
import velrato.android.virtuagym.pro.roeprofa.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter delegate for day header rows, setting the day title text.
 */
public final class HeaderDelegate implements AdapterDelegate {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.f(parent, "parent");
        View view = ViewUtils.inflate(parent, R.layout.view_holder_schedule_header_item, false, 2);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ListItem item) {
        Intrinsics.f(holder, "holder");
        Intrinsics.f(item, "item");
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        // Only DayHeaderItem may reach this delegate; any other item type makes this cast throw.
        DayHeaderItem dayHeader = (DayHeaderItem) item;
        Intrinsics.f(dayHeader, "item");
        TextView dayTitle = (TextView) viewHolder.itemView.findViewById(ViewIds.day_title);
        Intrinsics.b(dayTitle, "itemView.day_title");
        dayTitle.setText(dayHeader.title);
    }
}
