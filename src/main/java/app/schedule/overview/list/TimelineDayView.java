package app.schedule.overview.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.client.base.shared.library.injection.component.view.ComponentInjector;
import app.client.common.data.time.DateLimit;
import app.client.common.support.color.PrimaryColor;
import app.client.common.support.format.DateFormatter;
import app.client.product.injection.component.view.ViewComponent;
import app.generated.layout.ids.ViewIds;
import velrato.android.virtuagym.pro.roeprofa.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import o0.g.a.e.k.l.t0;

/**
 * A single day cell in the timeline strip showing a short day name and day number. Today's cell is
 * tinted, and the selected cell gets a filled oval.
 */
public final class TimelineDayView extends LinearLayout {

    public DayClickListener listener;
    public DateLimit dayTimestamp;
    public boolean isDaySelected;
    public HashMap viewCache;
    public PrimaryColor primaryColor;
    public DateFormatter dateFormatter;

    public TimelineDayView(Context context, DateLimit dayTimestamp) {
        super(context);
        Intrinsics.f(context, "context");
        Intrinsics.f(dayTimestamp, "dayTimestamp");

        // The layout must be inflated before setDayDate, which looks up its child views.
        inflate(context, R.layout.view_schedule_timeline_day, this);

        PrimaryColor color = ((ViewComponent) ComponentInjector.getComponent(this)).appComponent.primaryColor();
        t0.w(color, "Cannot return null from a non-@Nullable component method");
        this.primaryColor = color;

        // Must be set before setDayDate, whose lateinit check throws if the formatter is missing.
        this.dateFormatter = new DateFormatter();

        setDayDate(dayTimestamp);

        ((LinearLayout) findViewCached(ViewIds.day_container)).setOnClickListener(
                new DayClickHandler(this));
    }

    private final void setDayDate(DateLimit dayTimestamp) {
        this.dayTimestamp = dayTimestamp;
        DateFormatter dateFormatter = this.dateFormatter;
        if (dateFormatter == null) {
            Intrinsics.m("dateFormatter");
            throw null;
        }
        String dayName = dateFormatter.formatDateText(DateFormatter.DateFormat._THU, dayTimestamp);
        String endIndex = "(this as java.lang.Strin\u2026ing(startIndex, endIndex)";
        // Keeps at most two characters of the day name, so shorter names are left as they are and
        // substring cannot go out of range.
        int endIndex1 = Math.min(2, dayName.length());

        dayName = dayName.substring(0, endIndex1);
        Intrinsics.d(dayName, endIndex);

        TextView dayNameView = (TextView) this.findViewCached(ViewIds.day_name);
        Intrinsics.b(dayNameView, "day_name");
        dayNameView.setText(dayName);

        TextView dayNumberView = (TextView) this.findViewCached(ViewIds.day_number);
        Intrinsics.b(dayNumberView, "day_number");
        DateFormatter formatter = this.dateFormatter;
        if (formatter == null) {
            Intrinsics.m("dateFormatter");
            throw null;
        }
        String dayNumberText = formatter.formatDate(DateFormatter.DateFormat._1, dayTimestamp);
        dayNumberView.setText(dayNumberText);

        // Only today is coloured here; other days keep the layout's default colours until
        // highlightSelectedDay runs.
        if (dayTimestamp.isToday())
            updateTextColors();
    }

    public final void updateTextColors() {
        TextView dayNumberView = (TextView) this.findViewCached(ViewIds.day_number);
        dayNumberView.setTextColor(getPrimaryColor().getColor());
        TextView dayNameView = (TextView) this.findViewCached(ViewIds.day_name);
        dayNameView.setTextColor(getPrimaryColor().getColor());
    }

    /**
     * The oval background is set first and then tinted with the primary colour. The text goes
     * white (-1 is 0xFFFFFFFF) so it stays readable on the fill.
     */
    public final void highlightSelectedDay() {
        this.isDaySelected = true;
        ((LinearLayout) this.findViewCached(ViewIds.day_container)).setBackground(
                getContext().getDrawable(R.drawable.rounded_corners_oval_layout));
        LinearLayout tintedContainer = (LinearLayout) this.findViewCached(ViewIds.day_container);
        tintedContainer.setBackgroundTintList(ColorStateList.valueOf(getPrimaryColor().getColor()));
        ((TextView) this.findViewCached(ViewIds.day_number)).setTextColor(-1);
        ((TextView) this.findViewCached(ViewIds.day_name)).setTextColor(-1);
    }

    public final DateFormatter getDateFormatter() {
        DateFormatter dateFormatter = this.dateFormatter;
        if (dateFormatter == null) {
            Intrinsics.m("dateFormatter");
            throw null;
        }
        return dateFormatter;
    }

    public final DateLimit getDayTimestamp() {
        DateLimit dayTimestamp = this.dayTimestamp;
        if (dayTimestamp == null) {
            Intrinsics.m("dayTimestamp");
            throw null;
        }
        return dayTimestamp;
    }

    public final PrimaryColor getPrimaryColor() {
        PrimaryColor primaryColor = this.primaryColor;
        if (primaryColor == null) {
            Intrinsics.m("primaryColor");
            throw null;
        }
        return primaryColor;
    }

    public final void setDateFormatter(DateFormatter dateFormatter) {
        Intrinsics.f(dateFormatter, "<set-?>");
        this.dateFormatter = dateFormatter;
    }

    public final void setDaySelected(boolean daySelected) {
        this.isDaySelected = daySelected;
    }

    public final void setDayTimestamp(DateLimit dayTimestamp) {
        Intrinsics.f(dayTimestamp, "<set-?>");
        this.dayTimestamp = dayTimestamp;
    }

    public final void setListener(DayClickListener listener) {
        Intrinsics.f(listener, "listener");
        this.listener = listener;
    }

    public final void setPrimaryColor(PrimaryColor primaryColor) {
        Intrinsics.f(primaryColor, "<set-?>");
        this.primaryColor = primaryColor;
    }

    // Looks up child views by id once and caches them
    public View findViewCached(int id) {
        // The cache is created lazily on first use. A missing id is stored as null, so it is
        // looked up again on every call.
        if (this.viewCache == null)
            this.viewCache = new HashMap();

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public interface DayClickListener {
        void onDayClicked();
    }
}
