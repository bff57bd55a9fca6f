package app.common.injection.module.activity

import android.app.Activity
import app.ui.extensions.ViewUtils
import dagger.Module
import dagger.Provides

/**
 * The activity module: the activity a component belongs to.
 */
@Module
class ActivityHolder(val activity: Activity) {
    /**
     * Unscoped: Dagger calls this on each injection.
     */
    @Provides
    fun activity(): Activity = ViewUtils.provideActivity(this)
}
