/*
 * A single day cell in the schedule's timeline strip. It shows a two-letter weekday and the day
 * number for a DateLimit, colours today's text with the primary colour, and can be highlighted as
 * the selected day. The constructor inflates the layout, gets PrimaryColor from a view component
 * and creates a DateFormatter before filling in the date, because setDayDate needs both. It then
 * attaches a DayClickHandler to the day container, so taps reach the listener passed to
 * setListener. Child views are found through findViewCached.
 */
package app.schedule.overview.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.base.data.time.DateLimit;
import app.injection.ComponentInjector;
import app.client.common.support.color.PrimaryColor;
import app.client.common.support.format.DateFormatter;
import velrato.android.virtuagym.pro.roeprofa.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import dagger.internal.Preconditions;

public final class TimelineDayView extends LinearLayout {

    /**
     * The constructor leaves this unset; only setListener fills it.
     */
    public DayClickListener listener;
    public DateLimit dayTimestamp;
    /**
     * highlightSelectedDay sets this to true and setDaySelected writes it; nothing in this class
     * reads it.
     */
    public boolean isDaySelected;
    /**
     * Raw map from view id to child view, created on the first findViewCached call.
     */
    public HashMap viewCache;
    public PrimaryColor primaryColor;
    public DateFormatter dateFormatter;

    public TimelineDayView(Context context, DateLimit dayTimestamp) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(dayTimestamp, "dayTimestamp");

        // Using this as the root attaches the layout's children to this view, so findViewById on
        // this view finds them.
        inflate(context, R.layout.view_schedule_timeline_day, this);

        PrimaryColor color = ComponentInjector.createViewComponent(this).primaryColor();
        // Throws if the component returns null, so primaryColor is never null after construction.
        Preconditions.checkNotNull(color, "Cannot return null from a non-@Nullable component method");
        this.primaryColor = color;

        this.dateFormatter = new DateFormatter();

        // Must come after primaryColor and dateFormatter are set: it formats with dateFormatter
        // and may colour text with primaryColor.
        setDayDate(dayTimestamp);

        ((LinearLayout) findViewCached(R.id.day_container)).setOnClickListener(
                new DayClickHandler(this));
    }

    private final void setDayDate(DateLimit dayTimestamp) {
        this.dayTimestamp = dayTimestamp;
        DateFormatter dateFormatter = this.dateFormatter;
        if (dateFormatter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dateFormatter");
            throw null;
        }
        String dayName = dateFormatter.formatDateText(DateFormatter.DateFormat._THU, dayTimestamp);
        // Keeps substring in range. A one-character name stays whole, and an empty name gives an
        // empty string instead of an exception.
        int endIndex = Math.min(2, dayName.length());

        dayName = dayName.substring(0, endIndex);
        Intrinsics.checkExpressionValueIsNotNull(dayName, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");

        TextView dayNameView = this.findViewCached(R.id.day_name);
        Intrinsics.checkExpressionValueIsNotNull(dayNameView, "day_name");
        dayNameView.setText(dayName);

        TextView dayNumberView = this.findViewCached(R.id.day_number);
        Intrinsics.checkExpressionValueIsNotNull(dayNumberView, "day_number");
        String dayNumberText = dateFormatter.formatDate(DateFormatter.DateFormat._1, dayTimestamp);
        dayNumberView.setText(dayNumberText);

        // Only today's cell gets the primary colour; other days keep the colours set in the
        // layout.
        if (dayTimestamp.isToday())
            updateTextColors();
    }

    /**
     * Colours both texts with the primary colour; getPrimaryColor throws if no colour is set.
     */
    public final void updateTextColors() {
        TextView dayNumberView = this.findViewCached(R.id.day_number);
        dayNumberView.setTextColor(getPrimaryColor().getColor());
        TextView dayNameView = this.findViewCached(R.id.day_name);
        dayNameView.setTextColor(getPrimaryColor().getColor());
    }

    /**
     * The oval background is set first and then tinted with the primary colour. The text goes
     * white so it stays readable on the fill.
     */
    public final void highlightSelectedDay() {
        this.isDaySelected = true;
        ((LinearLayout) this.findViewCached(R.id.day_container)).setBackground(
                getContext().getDrawable(R.drawable.rounded_corners_oval_layout));
        // The same cached container is fetched again so that its new oval background can take the
        // tint.
        LinearLayout tintedContainer = this.findViewCached(R.id.day_container);
        tintedContainer.setBackgroundTintList(ColorStateList.valueOf(getPrimaryColor().getColor()));
        ((TextView) this.findViewCached(R.id.day_number)).setTextColor(Color.WHITE);
        ((TextView) this.findViewCached(R.id.day_name)).setTextColor(Color.WHITE);
    }

    public final DateFormatter getDateFormatter() {
        DateFormatter dateFormatter = this.dateFormatter;
        if (dateFormatter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dateFormatter");
            throw null;
        }
        return dateFormatter;
    }

    public final DateLimit getDayTimestamp() {
        DateLimit dayTimestamp = this.dayTimestamp;
        if (dayTimestamp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dayTimestamp");
            throw null;
        }
        return dayTimestamp;
    }

    public final PrimaryColor getPrimaryColor() {
        PrimaryColor primaryColor = this.primaryColor;
        if (primaryColor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("primaryColor");
            throw null;
        }
        return primaryColor;
    }

    public final void setDateFormatter(DateFormatter dateFormatter) {
        Intrinsics.checkParameterIsNotNull(dateFormatter, "<set-?>");
        this.dateFormatter = dateFormatter;
    }

    /**
     * Changes only the flag; the cell's look stays as it is.
     */
    public final void setDaySelected(boolean daySelected) {
        this.isDaySelected = daySelected;
    }

    /**
     * Unlike setDayDate, this only stores the value and does not refresh the shown name and
     * number.
     */
    public final void setDayTimestamp(DateLimit dayTimestamp) {
        Intrinsics.checkParameterIsNotNull(dayTimestamp, "<set-?>");
        this.dayTimestamp = dayTimestamp;
    }

    public final void setListener(DayClickListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    public final void setPrimaryColor(PrimaryColor primaryColor) {
        Intrinsics.checkParameterIsNotNull(primaryColor, "<set-?>");
        this.primaryColor = primaryColor;
    }

    // Looks up child views by id once and caches them
    public <T extends View> T findViewCached(int id) {
        // Created lazily, so the cache exists only after the first lookup.
        if (this.viewCache == null)
            this.viewCache = new HashMap();

        // The int id is boxed to an Integer key. If findViewById finds nothing, null is cached,
        // and the next call for that id searches again.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) view;
    }

    /**
     * The callback passes no day data, so an implementation must already know which day cell it
     * was set on.
     */
    public interface DayClickListener {
        void onDayClicked();
    }
}
