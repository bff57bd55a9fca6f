package app.common.injection.module

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.ui.extensions.ViewUtils
import dagger.Module
import dagger.Provides

/**
 * The view module: the context a view lives in, and its lifecycle.
 */
@Module
class ContextHolder(val context: Context) {
    /**
     * Unscoped: Dagger calls these on each injection.
     */
    @Provides
    fun context(): Context = ViewUtils.provideContext(this)

    @Provides
    fun lifecycle(): Lifecycle = ViewUtils.getLifecycle(this)
}
