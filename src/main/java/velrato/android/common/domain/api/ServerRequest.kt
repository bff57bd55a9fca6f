package velrato.android.common.domain.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import velrato.android.virtuagym.Virtuagym
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Asks the app's server. Blocks: call it off the main thread.
 */
object ServerRequest {
    /** GETs the path (with its query) under the server's address and returns the answer. */
    fun get(path: String): String {
        // The path is joined to the base address with no separator added.
        val connection = URL(Virtuagym.prefs.apiBaseUrl + path).openConnection() as HttpURLConnection
        try {
            // Any status other than 200 throws, other 2xx codes included; reading responseCode is
            // what sends the request.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("Request $path failed: ${connection.responseCode}")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // Runs after the body is read or the error is thrown, so the connection is released
            // either way.
            connection.disconnect()
        }
    }

    /** GETs the path and reads the answer as a list of [elementType]. */
    fun <T> getList(path: String, elementType: Class<T>): List<T> {
        val type = Types.newParameterizedType(List::class.java, elementType)
        // A JSON null gives an empty list; malformed JSON makes Moshi throw.
        return Moshi.Builder().build().adapter<List<T>>(type).fromJson(get(path)).orEmpty()
    }
}
