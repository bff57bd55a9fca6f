/*
 * Maps between recent_search rows and RecentSearch. fromCursor reads the cursor's current row by
 * column name, and toContentValues builds the values used for insert and update. Every column is
 * handled both ways except _id, which is read but not written here. The database assigns _id on
 * insert, and the update use case matches on it in its where clause.
 */
package app.data.db.recentsearch

import android.content.ContentValues
import android.database.Cursor
import app.core.base.data.time.DateLimit
import app.data.model.recentsearch.RecentSearch
import app.explore.search.RecentSearchItem.ItemType
import javax.inject.Inject

/**
 * Turns rows of the recent_search table into recent searches and back.
 */
class RecentSearchDataMapper @Inject constructor() {
    fun fromCursor(cursor: Cursor): RecentSearch = RecentSearch(
        recentId = cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
        userId = cursor.getLong(cursor.getColumnIndexOrThrow("user_id")),
        type = ItemType.values().first { it.technicalValue == cursor.getString(cursor.getColumnIndexOrThrow("type")) },
        primaryId = optionalLong(cursor, "primary_id"),
        secondaryId = optionalLong(cursor, "secondary_id"),
        imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("image_url")),
        title = cursor.getString(cursor.getColumnIndexOrThrow("title")),
        requiresSubscription = cursor.getInt(cursor.getColumnIndexOrThrow("requires_subscription")) == 1,
        dateLimit = DateLimit.fromMillis(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")))
    )

    fun toContentValues(recent: RecentSearch) = ContentValues().apply {
        put("user_id", recent.userId)
        put("type", recent.type.technicalValue)
        put("primary_id", recent.primaryId)
        put("secondary_id", recent.secondaryId)
        put("image_url", recent.imageUrl)
        put("title", recent.title)
        put("requires_subscription", if (recent.requiresSubscription) 1 else 0)
        put("timestamp", recent.dateLimit.timestamp)
    }

    /**
     * Checks for SQL NULL before reading, so an absent id comes back as null instead of as a
     * number.
     */
    private fun optionalLong(cursor: Cursor, column: String): Long? {
        val index = cursor.getColumnIndexOrThrow(column)
        return if (cursor.isNull(index)) null else cursor.getLong(index)
    }
}
