package velrato.android.virtuagym.domain.db.table

/**
 * The explore_event table: the club events the user joined, and when.
 */
object ExploreEventsTable {
    const val tableName = "explore_event"
    const val idColumn = "event_id"
    /**
     * Each clause holds one placeholder, to be bound as a selection argument.
     */
    const val whereClause = "club_id = ?"
    const val andClause = "user_id = ?"
    const val orderColumn = "joined_at"
}
