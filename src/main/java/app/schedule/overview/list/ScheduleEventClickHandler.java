/*
 * Opens the detail screen for a tapped schedule event. It reads the presenter's filters to find a
 * schedule name for the event, then builds an intent carrying the event, the user's club id and
 * that name. The intent is started for a result through the presenter's navigator. The presenter's
 * interactor, navigator and userDetails, and the navigator's activity, must all be set before a
 * click, or the matching uninitialized-property exception is thrown.
 */
package app.schedule.overview.list;

import android.app.Activity;
import android.content.Intent;

import app.client.common.support.UserDetails;
import app.client.common.ui.transition.ActivityTransition;
import app.client.product.presentation.screen.schedule.overview.list.filter.FilterOption;
import app.client.product.presentation.screen.schedule.overview.model.ScheduleFilter;
import app.client.product.presentation.screen.schedule.overview.model.ScheduleInteractor;
import app.client.product.presentation.screen.schedule.overview.presenter.SchedulePresenter;
import app.navigation.ScheduleNavigator;
import app.schedule.overview.model.ScheduleEventGroupItem;
import velrato.android.virtuagym.domain.model.event.CalendarEvent;
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity;
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ScheduleEventClickHandler implements EventViewHolder.EventClickListener {

    public final ScheduleActivity activity;

    public ScheduleEventClickHandler(ScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEventClicked(ScheduleEventGroupItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        SchedulePresenter presenter = this.activity.getPresenter();

        // Get selected schedule
        String scheduleName = null;
        // Kotlin lateinit fields: this throws when the field was never set, so the
        // following throw null is never reached.
        ScheduleInteractor interactor = presenter.interactor;
        if (interactor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("interactor");
            throw null;
        }
        Map<ScheduleFilter.ScheduleSection, List<FilterOption>> scheduleMap =
                interactor.getFilters();
        List<FilterOption> scheduleFilterOptions = scheduleMap.get(ScheduleFilter.ScheduleSection.SCHEDULE_CATEGORY);
        // A name is looked up only when the schedule category offers more than one option. With no
        // entry, or with zero or one option, scheduleName stays null and the detail intent carries
        // a null name.
        if (scheduleFilterOptions != null && scheduleFilterOptions.size() > 1) {
            FilterOption option = null;
            Iterator<FilterOption> iterator = scheduleFilterOptions.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                FilterOption filter = iterator.next();
                // Takes the first option whose id equals the event's scheduleId. Example: with
                // options of ids 3 and 7 and an event with scheduleId 7, the second option's name
                // is used. With no match, the name stays null.
                if (filter.id == item.event.scheduleId) {
                    option = filter;
                    break;
                }
            }
            scheduleName = option != null ? option.name : null;
        }

        // Navigate to event detail screen
        ScheduleNavigator navigator = presenter.navigator;
        if (navigator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navigator");
            throw null;
        }
        CalendarEvent scheduleEvent = item.event;
        UserDetails userDetails = presenter.userDetails;
        if (userDetails == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userDetails");
            throw null;
        }
        // The club id comes from the logged-in user's details, not from the event.
        long clubId = userDetails.getClubId();
        Intrinsics.checkParameterIsNotNull(scheduleEvent, "scheduleEvent");
        Activity navigatorActivity = navigator.activity;
        if (navigatorActivity != null) {
            Intrinsics.checkParameterIsNotNull(navigatorActivity, "context");
            Intrinsics.checkParameterIsNotNull(scheduleEvent, "scheduleEvent");
            Intent intent = new Intent(navigatorActivity, ScheduleEventDetailActivity.class);
            // These three extra keys are the names under which the detail screen must read the
            // event, club id and schedule name.
            intent.putExtra("extra_event", scheduleEvent);
            intent.putExtra("extra_club_id", clubId);
            intent.putExtra("extra_schedule_name", scheduleName);
            // 24 is the request code that comes back with this screen's result, and the transition
            // sets how the new screen animates in.
            navigator.navigateForResult(intent, 24, ActivityTransition.PUSH_IN_FROM_RIGHT);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }
}
