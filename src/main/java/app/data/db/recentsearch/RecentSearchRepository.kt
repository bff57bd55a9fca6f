package app.data.db.recentsearch

import app.client.common.support.UserDetails
import app.data.model.recentsearch.RecentSearch
import velrato.android.virtuagym.Virtuagym
import javax.inject.Inject

/**
 * Reads the signed-in user's recent searches from the app's database.
 */
class RecentSearchRepository @Inject constructor(private val userDetails: UserDetails, private val dataMapper: RecentSearchDataMapper) {
    /** At most count recent searches, the most recently opened first. */
    fun getRecentSearches(count: Int): List<RecentSearch> {
        // Only the signed-in user's rows are read. A count of 0 gives an empty list. A negative
        // count means no limit in SQLite.
        val cursor = Virtuagym.database.rawQuery(
            "SELECT * FROM recent_search WHERE user_id = ? ORDER BY timestamp DESC LIMIT ?",
            arrayOf(userDetails.userId.toString(), count.toString())
        )
        // use closes the cursor even if mapping throws. The sequence ends at the first moveToNext
        // that returns false.
        return cursor.use { generateSequence { if (it.moveToNext()) dataMapper.fromCursor(it) else null }.toList() }
    }
}
