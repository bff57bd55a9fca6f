package app.injection

import app.common.injection.module.ContextHolder
import app.common.injection.module.activity.ActivityHolder
import app.home.myplan.HomeMyPlanActivity
import dagger.Subcomponent

@Subcomponent(modules = [ActivityHolder::class])
interface ActivityComponent {
    fun fragmentComponent(): FragmentComponent

    fun inject(activity: HomeMyPlanActivity)

    fun viewComponent(module: ContextHolder): ViewComponent
}
