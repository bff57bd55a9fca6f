package velrato.android.virtuagym.domain.api.challenge

import velrato.android.common.domain.api.ServerRequest
import java.net.URLEncoder
import rx.Observable
import javax.inject.Inject

/**
 * Asks the app's server for the club's challenges.
 */
class ChallengeRequester @Inject constructor() {
    /** The challenges whose title holds the query, at most the limit, each telling whether the user joined it. */
    fun getChallenges(query: String, page: Int, userId: Long, clubId: Long, limit: Int): Observable<List<Challenge>> = Observable.fromCallable {
        // The query is encoded, so spaces and & in it do not break the URL. The request runs on
        // subscription, not on this call.
        ServerRequest.getList("/api/v1/clubs/$clubId/challenges?q=${URLEncoder.encode(query, "UTF-8")}&page=$page&user_id=$userId&limit=$limit", Challenge::class.java)
    }

    /** The challenge with the id; fails when the club has none. */
    fun getChallenge(id: Long, clubId: Long, userId: Long): Observable<Challenge> = Observable.fromCallable {
        // first() throws on an empty list, so the observable fails when no challenge has the id.
        ServerRequest.getList("/api/v1/clubs/$clubId/challenges?id=$id&user_id=$userId", Challenge::class.java).first()
    }
}
