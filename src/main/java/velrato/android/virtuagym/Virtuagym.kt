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
        database = openDatabase(this)
        appComponent = ComponentInjector.createApplicationComponent(this)
        ViewUtils.component = AppComponentProvider()
    }

    inner class AppComponentProvider : ComponentProvider {
        val outer: Virtuagym
            get() = this@Virtuagym
    }

    companion object {
        lateinit var context: Context
        lateinit var prefs: AppPreferences

        /** The app's SQLite database, opened with the application; its tables are created here. */
        lateinit var database: SQLiteDatabase

        private fun openDatabase(context: Context): SQLiteDatabase =
            context.openOrCreateDatabase("app.db", Context.MODE_PRIVATE, null).apply {
                // A body measurement: weight in kilograms, the parts in percent of it.
                execSQL("CREATE TABLE IF NOT EXISTS body_measurement (timestamp INTEGER, weight REAL, fat REAL, muscle REAL, bone REAL, water REAL)")
            }

        @JvmStatic
        fun isMetricWeight(): Boolean = prefs.isMetricWeight

        @JvmStatic
        fun isMetricLength(): Boolean = prefs.isMetricLength
    }
}
