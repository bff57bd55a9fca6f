/*
 * Root Dagger component built from AppModule and UnitsHolder. Each activity component is derived
 * from it with its own ActivityHolder.
 */
package app.injection

import app.common.injection.module.AppModule
import app.common.injection.module.UnitsHolder
import app.common.injection.module.activity.ActivityHolder
import dagger.Component

@Component(modules = [AppModule::class, UnitsHolder::class])
interface AppComponent {
    fun activityComponent(module: ActivityHolder): ActivityComponent
}
