package app.schedule.overview.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.client.base.shared.library.injection.component.view.ComponentInjector;
import app.client.common.ui.image.loader.ImageLoader;
import app.client.product.injection.component.view.ViewComponent;
import app.client.product.presentation.screen.schedule.overview.model.item.ScheduleEventGroupItem;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the listener for event taps and an image loader taken from the view's injection component.
 */
public final class EventViewHolder extends RecyclerView.ViewHolder {

    public ImageLoader viewModel;
    public final EventClickListener listener;

    public EventViewHolder(View itemView, EventClickListener listener) {
        super(itemView);
        Intrinsics.f(itemView, "itemView");
        Intrinsics.f(listener, "listener");
        this.listener = listener;

        // The component comes from the item view's context, so the view must belong to an activity
        // that provides a ViewComponent, otherwise the cast fails.
        ViewComponent component = (ViewComponent) ComponentInjector.getComponent(itemView);
        viewModel = component.imageLoader();
        component.initialize();
    }

    public interface EventClickListener {
        void onEventClicked(ScheduleEventGroupItem item);
    }
}
