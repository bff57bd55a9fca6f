package velrato.android.virtuagym

import android.app.Activity
import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.common.injection.ComponentProvider
import app.core.base.config.prefs.AppPreferences
import app.injection.AppComponent
import app.injection.ComponentInjector
import app.ui.extensions.ViewUtils
import androidx.work.Configuration
import velrato.android.common.domain.model.club.ClubRepository
import java.net.URLEncoder
import java.util.Calendar

/**
 * The application: creates the injection and holds the app-wide globals.
 */
class Virtuagym : Application(), Configuration.Provider {
    lateinit var appComponent: AppComponent

    /** WorkManager starts on its first use with this configuration (library initialisers don't run here). */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Set first: prefs and the injection below may read the static context.
        context = this
        prefs = AppPreferences(this)
        appComponent = ComponentInjector.createApplicationComponent(this)
        ViewUtils.component = AppComponentProvider()
        // database is uninitialised until here; reading it earlier throws.
        database = openOrCreateDatabase("app.db", Context.MODE_PRIVATE, null).apply {
            // The app's tables, created on the database's first open.
            TABLES.forEach { execSQL(it) }
        }
    }

    /**
     * Gives ViewUtils access to this application.
     */
    inner class AppComponentProvider : ComponentProvider {
        val application: Virtuagym
            get() = this@Virtuagym
    }

    companion object {
        lateinit var context: Context
        lateinit var prefs: AppPreferences

        /** The app's SQLite database, opened with the application. */
        lateinit var database: SQLiteDatabase

        /**
         * IF NOT EXISTS makes these safe to run on every start, but a column changed here is not
         * applied to a table that already exists.
         */
        private val TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS medical_info (_id INTEGER PRIMARY KEY, " +
                "guid TEXT, local_member_id INTEGER, member_id INTEGER, club_id INTEGER, " +
                "type TEXT, value TEXT, timestamp_created INTEGER, timestamp_edit INTEGER, " +
                "timestamp_end_date INTEGER, deleted INTEGER, dirty INTEGER)",
            "CREATE TABLE IF NOT EXISTS ralvadex (_id INTEGER PRIMARY KEY, " +
                "note_id INTEGER, local_member_id INTEGER, member_id INTEGER, club_id INTEGER, " +
                "timestamp INTEGER, note_text TEXT, note_type TEXT, from_user_avatar TEXT, " +
                "from_user_name TEXT, from_user_id INTEGER, modified INTEGER, " +
                "deleted INTEGER, dirty INTEGER)",
            "CREATE TABLE IF NOT EXISTS habit (type TEXT NOT NULL, completed_at INTEGER)",
            "CREATE TABLE IF NOT EXISTS diary_event_activity (done INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS recent_search (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, " +
                "type TEXT, primary_id INTEGER, secondary_id INTEGER, image_url TEXT, title TEXT, " +
                "requires_subscription INTEGER, timestamp INTEGER)",
            "CREATE TABLE IF NOT EXISTS explore_event (event_id INTEGER, club_id INTEGER, user_id INTEGER, joined_at INTEGER)",
            // A body measurement: the weight in kilograms, the parts in percent of it.
            "CREATE TABLE IF NOT EXISTS body_measurement (timestamp INTEGER, weight REAL, fat REAL, muscle REAL, bone REAL, water REAL)",
            // The club's workouts and activities, as the last sync fetched them; equipment is a list like ",Mat,Bench,".
            "CREATE TABLE IF NOT EXISTS workout (id INTEGER PRIMARY KEY, name TEXT, goal TEXT, difficulty TEXT, " +
                "equipment TEXT, created_by INTEGER, premium INTEGER, image_url TEXT)",
            "CREATE TABLE IF NOT EXISTS activity (activity_id INTEGER PRIMARY KEY, title TEXT, subtitle TEXT, " +
                "secondary_subtitle TEXT, thumbnail TEXT, is_new INTEGER, active INTEGER, deleted INTEGER)"
        )

        /** Whether a value was cached under the key; the cache keeps sets of strings in the preferences. */
        fun hasCache(key: String): Boolean = cache().contains(key)

        /**
         * getStringSet returns the non-null default when the key is absent, so the !! cannot fail.
         */
        fun getCache(key: String, default: Set<String>): Set<String> = cache().getStringSet(key, default)!!

        /**
         * apply writes to disk in the background; a read right after already sees the new set.
         */
        fun putCache(key: String, values: Set<String>) = cache().edit().putStringSet(key, values).apply()

        private fun cache() = context.getSharedPreferences("cache", Context.MODE_PRIVATE)

        /**
         * Created once, when the companion is first used.
         */
        val clubRepository = ClubRepository()

        /** The [link] on the site of the user's club, through its auto-login, which signs the user in there first. */
        @JvmStatic
        fun getAutoLoginUrl(activity: Activity?, link: String): String {
            // With no club or no site for it, the link is returned unchanged.
            val site = clubRepository.findClub(prefs.getClubId())?.siteUrl ?: return link
            // The link is URL-encoded so its own ? and & stay inside redirect. Example: "/a?b=1"
            // becomes "%2Fa%3Fb%3D1".
            return "$site/autologin?user_id=${prefs.getUserId()}&redirect=${URLEncoder.encode(link, "UTF-8")}"
        }

        @JvmStatic
        fun isMetricWeight(): Boolean = prefs.isMetricWeight

        @JvmStatic
        fun isMetricLength(): Boolean = prefs.isMetricLength

        /** The first day of the week in the user's locale. */
        @JvmStatic
        fun getFirstDayOfWeek(): Int = Calendar.getInstance().firstDayOfWeek
    }
}
