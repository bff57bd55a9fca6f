package velrato.android.virtuagym.presentation.screen.schedule.event.model

import app.core.base.data.time.DateLimit
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import velrato.android.common.domain.api.schedule.jsonmodel.SchedeleEventJsonModelRetroFit
import velrato.android.virtuagym.Virtuagym
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject

/**
 * Asks the app's server for a user's events between two dates. Blocks: call it off the main thread.
 */
class RetrieveInteractor @Inject constructor() {
    fun retrieve(userId: Long, from: DateLimit, to: DateLimit): List<SchedeleEventJsonModelRetroFit> {
        val url = URL("${Virtuagym.prefs.apiBaseUrl}/api/v1/users/$userId/events?from=${from.timestamp / 1000}&to=${to.timestamp / 1000}")
        val connection = url.openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("Events request failed: ${connection.responseCode}")
            }
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            val type = Types.newParameterizedType(List::class.java, SchedeleEventJsonModelRetroFit::class.java)
            return Moshi.Builder().build().adapter<List<SchedeleEventJsonModelRetroFit>>(type).fromJson(body).orEmpty()
        } finally {
            connection.disconnect()
        }
    }
}
