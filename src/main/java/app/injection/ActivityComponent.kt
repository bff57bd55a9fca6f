package app.injection

import app.common.injection.module.ContextHolder
import app.common.injection.module.activity.ActivityHolder
import dagger.Subcomponent
import velrato.android.common.presentation.progress.selector.view.ProgressMetricsSelectorActivity

@Subcomponent(modules = [ActivityHolder::class])
interface ActivityComponent {
    fun fragmentComponent(): FragmentComponent

    fun viewComponent(module: ContextHolder): ViewComponent

    fun inject(activity: ProgressMetricsSelectorActivity)
}
