/*
 * Click callback for one schedule event row. It captures the holder and the item being bound, and
 * on invoke passes that item to the holder's EventClickListener.
 */
package app.schedule.overview.list;

import android.view.View;

import app.schedule.overview.model.ScheduleEventGroupItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EventClickFunction extends Lambda<Unit> implements Function1<View, Unit> {

    public final EventViewHolder holder;

    /**
     * Fixed when the function is created, so a click reports the item that was bound when this
     * click function was attached.
     */
    public final ScheduleEventGroupItem item;

    public EventClickFunction(EventViewHolder holder, ScheduleEventGroupItem item) {
        super(1);
        this.holder = holder;
        this.item = item;
    }

    @Override
    public Unit invoke(View view) {
        Intrinsics.checkParameterIsNotNull(view, "it");
        this.holder.listener.onEventClicked(this.item);
        return Unit.INSTANCE;
    }
}
