package velrato.android.virtuagym

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.common.injection.ComponentProvider
import app.core.base.config.prefs.AppPreferences
import app.injection.AppComponent
import app.injection.ComponentInjector
import app.ui.extensions.ViewUtils

/**
 * The application: creates the injection and holds the app-wide globals.
 */
class Virtuagym : Application() {
    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        context = this
        prefs = AppPreferences(this)
        appComponent = ComponentInjector.createApplicationComponent(this)
        ViewUtils.component = AppComponentProvider()
        database = openOrCreateDatabase("app.db", Context.MODE_PRIVATE, null).apply {
            // The app's tables, created on the database's first open.
            execSQL("CREATE TABLE IF NOT EXISTS habit (type TEXT NOT NULL, completed_at INTEGER)")
            execSQL("CREATE TABLE IF NOT EXISTS diary_event_activity (done INTEGER NOT NULL DEFAULT 0)")
        }
    }

    inner class AppComponentProvider : ComponentProvider {
        val outer: Virtuagym
            get() = this@Virtuagym
    }

    companion object {
        lateinit var context: Context
        lateinit var prefs: AppPreferences

        /** The app's SQLite database, opened with the application. */
        lateinit var database: SQLiteDatabase

        @JvmStatic
        fun isMetricWeight(): Boolean = prefs.isMetricWeight

        @JvmStatic
        fun isMetricLength(): Boolean = prefs.isMetricLength
    }
}
