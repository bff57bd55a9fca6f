/*
 * Holds one event row view together with the EventClickListener that EventClickFunction calls. On
 * construction it builds a view component from the item view and takes an ImageLoader from it.
 */
package app.schedule.overview.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.image.ImageLoader;
import app.injection.ComponentInjector;
import app.injection.ViewComponent;
import app.schedule.overview.model.ScheduleEventGroupItem;
import kotlin.jvm.internal.Intrinsics;

public final class EventViewHolder extends RecyclerView.ViewHolder {

    public ImageLoader imageLoader;
    public final EventClickListener listener;

    public EventViewHolder(View itemView, EventClickListener listener) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;

        // A component is created for every new holder, so each holder gets its ImageLoader from
        // its own component.
        ViewComponent component = ComponentInjector.createViewComponent(itemView);
        imageLoader = component.imageLoader();
    }

    public interface EventClickListener {
        void onEventClicked(ScheduleEventGroupItem item);
    }
}
