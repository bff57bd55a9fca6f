package velrato.android.activity.domain

import app.client.common.support.UserDetails
import velrato.android.common.domain.api.ServerRequest
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.Observable
import javax.inject.Inject

/**
 * The activities of the user's club, from the app's server.
 */
class ActivityRepository @Inject constructor(private val userDetails: UserDetails) {
    /** The active activities whose title holds the query. */
    suspend fun getActivities(query: String, categoryId: Long?, equipment: Set<String>, favouritesOnly: Boolean, page: Int): List<ActivityDefinition> =
        withContext(Dispatchers.IO) { request("q=${URLEncoder.encode(query, "UTF-8")}") }

    /** The activity with the id, whatever its state; null when the club has none. */
    fun getActivityDefinition(id: Long): Observable<ActivityDefinition?> = Observable.fromCallable { request("id=$id").firstOrNull() }

    private fun request(query: String) =
        ServerRequest.getList("/api/v1/clubs/${userDetails.clubId}/activities?$query", ActivityDefinition::class.java)
}
