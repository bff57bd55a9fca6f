package app.common.injection.module

import android.content.Context
import app.common.data.Session
import app.common.presentation.formatter.Formatter
import app.ui.extensions.ViewUtils
import dagger.Module
import dagger.Provides

/**
 * The application module: the app context and what lives as long as the app.
 */
@Module
class AppModule(val context: Context) {
    /**
     * Unscoped: every injection gets a new Session.
     */
    @Provides
    fun session(): Session = Session()

    /**
     * Unscoped: Dagger calls this on each injection.
     */
    @Provides
    fun formatter(): Formatter = ViewUtils.provideFormatter(this)
}
