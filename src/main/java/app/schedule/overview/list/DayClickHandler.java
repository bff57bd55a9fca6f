package app.schedule.overview.list;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards taps on the day container to the day view's listener.
 */
public final class DayClickHandler implements View.OnClickListener {

    public final TimelineDayView dayView;

    public DayClickHandler(TimelineDayView dayView) {
        this.dayView = dayView;
    }

    @Override
    public final void onClick(View view) {
        TimelineDayView.DayClickListener listener = this.dayView.listener;
        // When no listener was set, this throws, so a tap before setListener crashes
        // instead of being ignored.
        if (listener != null)
            listener.onDayClicked();
        else
            Intrinsics.throwUninitializedPropertyAccessException("listener");
    }
}
