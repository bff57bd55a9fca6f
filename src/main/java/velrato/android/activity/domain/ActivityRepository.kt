package velrato.android.activity.domain

import android.database.Cursor
import velrato.android.virtuagym.Virtuagym
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.Observable
import javax.inject.Inject

/**
 * The activities of the user's club, from the app's database (the sync keeps them there).
 */
class ActivityRepository @Inject constructor() {
    /** The active activities whose title holds the query. */
    suspend fun getActivities(query: String, categoryId: Long?, equipment: Set<String>, favouritesOnly: Boolean, page: Int): List<ActivityDefinition> =
        withContext(Dispatchers.IO) { select("active = 1 AND deleted = 0 AND instr(lower(title), ?) > 0", query.lowercase()) }

    /** The activity with the id, whatever its state; null when the club has none. */
    fun getActivityDefinition(id: Long): Observable<ActivityDefinition?> =
        Observable.fromCallable { select("activity_id = ?", id.toString()).firstOrNull() }

    /**
     * where must hold exactly one ? placeholder, which is bound to arg; rows come back in
     * activity_id order.
     */
    private fun select(where: String, arg: String): List<ActivityDefinition> {
        val cursor = Virtuagym.database.rawQuery("SELECT activity_id, title, subtitle, secondary_subtitle, thumbnail, " +
            "is_new, active, deleted FROM activity WHERE $where ORDER BY activity_id", arrayOf(arg))
        // use closes the cursor even when a read throws; the list ends at the first moveToNext
        // that returns false.
        return cursor.use { generateSequence { if (it.moveToNext()) toDefinition(it) else null }.toList() }
    }

    private fun toDefinition(row: Cursor) = ActivityDefinition().apply {
        // The column indexes follow the column order of the SELECT in select.
        id = row.getLong(0)
        title = row.getString(1)
        subtitle = row.getString(2)
        secondarySubtitle = row.getString(3)
        thumbnailImageId = row.getString(4)
        // Only the value 1 counts as true; any other number reads as false.
        isNew = row.getInt(5) == 1
        isActive = row.getInt(6) == 1
        isDeleted = row.getInt(7) == 1
    }
}
