/*
 * Dagger subcomponent for one activity, created from AppComponent with an ActivityHolder. It
 * injects the listed activities, exposes the analytics interactor, and creates the fragment and
 * view subcomponents as its children. RecentSearchModule is installed here, so its interactor
 * binding is available inside this component's graph.
 */
package app.injection

import app.common.injection.module.ContextHolder
import app.common.injection.module.activity.ActivityHolder
import app.explore.search.ExploreSearchActivity
import app.explore.search.RecentSearchModule
import app.home.myplan.HomeMyPlanActivity
import common.data.analytics.AnalyticsInteractor
import dagger.Subcomponent
import velrato.android.common.presentation.progress.selector.view.ProgressMetricsSelectorActivity
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleActivity
import velrato.android.virtuagym.presentation.screen.settings.main.view.SettingsActivity

@Subcomponent(modules = [ActivityHolder::class, RecentSearchModule::class])
interface ActivityComponent {
    fun fragmentComponent(): FragmentComponent

    fun inject(activity: HomeMyPlanActivity)

    fun viewComponent(module: ContextHolder): ViewComponent

    fun inject(activity: ProgressMetricsSelectorActivity)

    fun analyticsInteractor(): AnalyticsInteractor

    fun inject(activity: ScheduleActivity)

    fun inject(activity: ExploreSearchActivity)

    fun inject(activity: SettingsActivity)
}
