package app.data.db.recentsearch.operation

import app.core.base.data.time.DateLimit
import app.data.db.recentsearch.RecentSearchDataMapper
import app.data.model.recentsearch.RecentSearch
import app.explore.search.RecentSearchItem.ItemType
import velrato.android.virtuagym.Virtuagym

/** Stores recent searches; returns how many were stored. */
class InsertRecentSearchUseCase(private val recentSearches: List<RecentSearch>) {
    /**
     * Each row is inserted on its own. A failed insert returns -1 and is not counted, and the rest
     * still go in. An empty list gives 0.
     */
    fun execute(): Int = recentSearches.count {
        Virtuagym.database.insert("recent_search", null, RecentSearchDataMapper().toContentValues(it)) != -1L
    }
}

/** Removes the user's recent searches last opened before the date; returns how many were removed. */
class RemoveRecentSearchesUseCase(private val userId: Long, private val before: DateLimit) {
    /**
     * Strictly before: rows stamped exactly at before are kept. Both sides are milliseconds.
     */
    fun execute(): Int = Virtuagym.database.delete(
        "recent_search", "user_id = ? AND timestamp < ?", arrayOf(userId.toString(), before.timestamp.toString())
    )
}

/** Removes the user's recent searches of the types; returns how many were removed. */
class RemoveRecentSearchesByTypeUseCase(private val userId: Long, private val types: MutableSet<ItemType>) {
    /**
     * Builds one placeholder per type. Two types give "type IN (?, ?)", bound to userId followed
     * by the two technical values.
     */
    fun execute(): Int = Virtuagym.database.delete(
        "recent_search",
        "user_id = ? AND type IN (${types.joinToString { "?" }})",
        arrayOf(userId.toString()) + types.map { it.technicalValue }
    )
}

/** Stores the recent search over its row; returns how many rows were updated. */
class UpdateRecentSearchUseCase(private val recentSearch: RecentSearch) {
    /**
     * Matches on _id only. Every other column is overwritten from the record.
     */
    fun execute(): Int = Virtuagym.database.update(
        "recent_search", RecentSearchDataMapper().toContentValues(recentSearch), "_id = ?", arrayOf(recentSearch.recentId.toString())
    )
}
