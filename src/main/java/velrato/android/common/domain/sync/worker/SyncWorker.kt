package velrato.android.common.domain.sync.worker

import android.content.Context
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.json.JSONObject
import velrato.android.virtuagym.Virtuagym
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The WorkManager worker that syncs the app's data: it asks the app's server for the signed-in user's roles and
 * their club's features, stores them in the preferences and notes when the sync succeeded.
 */
class SyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result = try {
        val prefs = Virtuagym.prefs
        val connection = URL("${prefs.apiBaseUrl}/api/v1/users/${prefs.userId}/sync").openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("Sync request failed: ${connection.responseCode}")
            }
            val data = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            prefs.setUserRoles(data.getBoolean("coach"), data.getBoolean("club_user"), data.getBoolean("has_coach"))
            prefs.setClubFeatures(data.getBoolean("player_enabled"), data.getBoolean("privacy_managed_by_club"))
        } finally {
            connection.disconnect()
        }
        applicationContext.getSharedPreferences(LAST_SYNC_PREFERENCES, 0).edit()
            .putLong(LAST_SYNC_KEY, System.currentTimeMillis()).apply()
        Result.success()
    } catch (exception: Exception) {
        Result.failure(Data.Builder().putString(SyncError.MESSAGE, exception.message ?: exception.toString()).build())
    }

    /** Why a sync ended without success, in words to show the user. */
    class SyncError(val message: String) {
        companion object {
            /** The key of the message in a failed sync's output. */
            const val MESSAGE = "sync_error_message"

            fun of(workInfo: WorkInfo) = SyncError(workInfo.outputData.getString(MESSAGE) ?: workInfo.state.name)
        }
    }

    companion object {
        /** The name of the app's one sync work. */
        const val NAME = "sync"

        /** Where ViewUtils.getLastSyncTimestamp reads the time of the last successful sync, in milliseconds. */
        const val LAST_SYNC_PREFERENCES = "VelratoApp.LastSync"
        const val LAST_SYNC_KEY = "sync"
    }
}
