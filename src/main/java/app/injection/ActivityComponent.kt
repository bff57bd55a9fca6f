package app.injection

import app.common.injection.module.ContextHolder
import app.common.injection.module.activity.ActivityHolder
import dagger.Subcomponent

@Subcomponent(modules = [ActivityHolder::class])
interface ActivityComponent {
    fun fragmentComponent(): FragmentComponent

    fun viewComponent(module: ContextHolder): ViewComponent
}
