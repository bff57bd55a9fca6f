/*
 * Click callback for the end-of-week button: invoking it with the tapped view calls
 * onNextWeekRequested on the listener held by the captured EndItemViewHolder, then returns Unit.
 */
package app.schedule.overview.list;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EndItemClickFunction extends Lambda<Unit> implements Function1<View, Unit> {

    public final EndItemDelegate.EndItemViewHolder holder;

    public EndItemClickFunction(EndItemDelegate.EndItemViewHolder holder) {
        // The arity of one matches the single View argument of Function1.
        super(1);
        this.holder = holder;
    }

    @Override
    public Unit invoke(View view) {
        Intrinsics.checkParameterIsNotNull(view, "it");
        this.holder.listener.onNextWeekRequested();
        return Unit.INSTANCE;
    }
}
