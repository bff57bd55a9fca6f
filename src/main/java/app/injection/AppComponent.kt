package app.injection

import app.common.injection.module.AnalyticsInteractor
import app.common.injection.module.UnitsHolder
import app.common.injection.module.activity.ActivityHolder
import dagger.Component

@Component(modules = [AnalyticsInteractor::class, UnitsHolder::class])
interface AppComponent {
    fun activityComponent(module: ActivityHolder): ActivityComponent
}
