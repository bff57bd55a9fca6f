package velrato.android.common.domain.sync.worker

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.json.JSONArray
import org.json.JSONObject
import velrato.android.activity.domain.ActivityDefinition
import velrato.android.common.domain.api.ServerRequest
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.presentation.screen.workout.model.WorkoutJsonModel
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The WorkManager worker that syncs the app's data: it asks the app's server for the signed-in user's roles and
 * their club's features, stores them in the preferences, keeps the club's workouts and activities and the user's body
 * measurements in the app's database and notes when the sync succeeded.
 */
class SyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    /**
     * Any exception becomes a failure rather than a retry, and its output carries the message.
     */
    override fun doWork(): Result = try {
        sync(applicationContext)
        Result.success()
    } catch (exception: Exception) {
        // Without a message, the exception's toString stands in, so the key is always set.
        Result.failure(Data.Builder().putString(SyncError.MESSAGE, exception.message ?: exception.toString()).build())
    }

    /** Why a sync ended without success, in words to show the user. */
    class SyncError(val message: String) {
        companion object {
            /** The key of the message in a failed sync's output. */
            const val MESSAGE = "sync_error_message"

            /**
             * When no message was stored, the work's state name, such as CANCELLED, stands in.
             */
            fun of(workInfo: WorkInfo) = SyncError(workInfo.outputData.getString(MESSAGE) ?: workInfo.state.name)
        }
    }

    companion object {
        /** Syncs now, on this thread (it blocks); throws when the server fails. */
        fun sync(context: Context) {
            val prefs = Virtuagym.prefs
            // Opening does not connect; reading responseCode below is what sends the request.
            val connection = URL("${prefs.apiBaseUrl}/api/v1/users/${prefs.userId}/sync").openConnection() as HttpURLConnection
            val measurements = try {
                // Any status other than 200 stops the sync before the preferences or the database
                // change.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    throw IOException("Sync request failed: ${connection.responseCode}")
                }
                val data = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                // getBoolean throws when a key is missing, failing the sync; roles stored here
                // stay even if the next line throws.
                prefs.setUserRoles(data.getBoolean("coach"), data.getBoolean("club_user"), data.getBoolean("has_coach"))
                prefs.setClubFeatures(data.getBoolean("player_enabled"), data.getBoolean("privacy_managed_by_club"))
                // Only this array leaves the try block; it is stored later together with the other
                // data.
                data.getJSONArray("body_measurements")
            } finally {
                // Disconnects after the body is read or on any failure.
                connection.disconnect()
            }
            // Kotlin evaluates all the arguments first, so both lists are fetched before the
            // transaction starts and a failed fetch leaves the database unchanged.
            storeClubData(
                ServerRequest.getList("/api/v1/users/${prefs.userId}/workouts", WorkoutJsonModel::class.java),
                ServerRequest.getList("/api/v1/clubs/${prefs.clubId}/activities", ActivityDefinition::class.java),
                measurements
            )
            // Written only after the data is stored, so the time marks a completed sync.
            context.getSharedPreferences(LAST_SYNC_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putLong(LAST_SYNC_KEY, System.currentTimeMillis()).apply()
        }

        /** Replaces the club's workouts and activities and the user's body measurements in the app's database, in one transaction. */
        private fun storeClubData(workouts: List<WorkoutJsonModel>, activities: List<ActivityDefinition>, measurements: JSONArray) = Virtuagym.database.run {
            // All three tables change together or not at all.
            beginTransaction()
            try {
                // Equipment is stored with commas at both ends: ["a", "b"] gives ",a,b,", and no
                // equipment gives ",,", so a name can be matched as ",name,".
                replaceRows("workout", "id, name, goal, difficulty, equipment, created_by, premium, image_url", workouts.map {
                    arrayOf<Any?>(it.id, it.name, it.goal, it.difficulty, it.equipment.orEmpty().joinToString(",", ",", ","), it.createdBy, it.premium, it.imageUrl)
                })
                replaceRows("activity", "activity_id, title, subtitle, secondary_subtitle, thumbnail, is_new, active, deleted", activities.map {
                    arrayOf<Any?>(it.id, it.title, it.subtitle, it.secondarySubtitle, it.thumbnailImageId, it.isNew, it.isActive, it.isDeleted)
                })
                replaceRows("body_measurement", "timestamp, weight, fat, muscle, bone, water", (0 until measurements.length()).map { index ->
                    val measurement = measurements.getJSONObject(index)
                    // The timestamp comes first, then the MEASURED values in column order; a key
                    // that is missing or null stores SQL NULL.
                    arrayOf<Any?>(measurement.getLong("timestamp"), *MEASURED.map { if (measurement.isNull(it)) null else measurement.getDouble(it) }.toTypedArray())
                })
                // Without this call, endTransaction rolls back every table.
                setTransactionSuccessful()
            } finally {
                endTransaction()
            }
        }

        private fun SQLiteDatabase.replaceRows(table: String, columns: String, rows: List<Array<Any?>>) {
            // Clears the whole table first, so an empty list leaves the table empty.
            delete(table, null, null)
            // One ? per column: six columns give "?,?,?,?,?,?".
            val values = columns.split(",").joinToString(",") { "?" }
            rows.forEach { execSQL("INSERT INTO $table ($columns) VALUES ($values)", it) }
        }

        /**
         * The order must match the body_measurement columns that follow timestamp.
         */
        private val MEASURED = listOf("weight", "fat", "muscle", "bone", "water")

        /** The name of the app's one sync work. */
        const val NAME = "sync"

        /** Where ViewUtils.getLastSyncTimestamp reads the time of the last successful sync, in milliseconds. */
        const val LAST_SYNC_PREFERENCES = "VelratoApp.LastSync"
        const val LAST_SYNC_KEY = "sync"
    }
}
