/*
 * Loads the current user's upcoming schedule events and maps them to CalendarEvent. Unless a
 * refresh is forced, it reads them from a per-user cache of JSON strings; otherwise it fetches
 * seven days of events and rewrites that cache. It also looks up the id of the latest explore
 * event for the user's club. Both paths read the injected userDetails.
 */
package velrato.android.virtuagym.presentation.widget.card.explore.event.model

import com.squareup.moshi.Moshi
import velrato.android.common.domain.api.schedule.jsonmodel.SchedeleEventJsonModelRetroFit
import velrato.android.virtuagym.Virtuagym
import velrato.android.library.data.db.SqlQueryBuilder
import app.core.base.data.time.DateLimit
import app.client.common.support.UserDetails
import velrato.android.library.domain.db.query.cursor.queryCursor
import velrato.android.virtuagym.domain.db.table.ExploreEventsTable
import velrato.android.virtuagym.domain.model.event.CalendarEvent
import velrato.android.virtuagym.domain.model.event.EventMapper
import velrato.android.virtuagym.presentation.screen.schedule.event.model.RetrieveInteractor
import javax.inject.Inject

class EventExploreItemInteractor @Inject constructor() {
    @Inject lateinit var retrieveInteractor: RetrieveInteractor
    @Inject lateinit var eventMapper: EventMapper
    @Inject lateinit var userDetails: UserDetails

    /**
     * Returns the id of the top row, sorted descending by orderColumn, among rows matching both
     * the club and the user; returns null when no row matches.
     */
    suspend fun findMostRecentJoinedClubEvent(): Long? {
        val cursor = SqlQueryBuilder().apply {
            select(ExploreEventsTable.idColumn)
            addClause("FROM", ExploreEventsTable.tableName)
            addCondition("WHERE", ExploreEventsTable.whereClause)
            // Parameters bind in the order they are added, so clubId fills the WHERE condition and
            // userId fills the AND condition.
            addParameter(userDetails.clubId)
            addCondition("AND", ExploreEventsTable.andClause)
            addParameter(userDetails.userId)
            addClause("ORDER BY", "${ExploreEventsTable.orderColumn} DESC")
            limit(1)
        }.build().queryCursor()

        var id: Long? = null
        if (cursor.moveToFirst()) {
            id = cursor.getLong(cursor.getColumnIndexOrThrow(ExploreEventsTable.idColumn))
        }
        cursor.close()
        return id
    }

    /**
     * The userId suffix keeps each user's cached events separate.
     */
    fun getCacheKey() = "explore_schedule_events_json.${userDetails.userId}"

    suspend fun getUpcomingEvents(forceRefresh: Boolean): List<CalendarEvent> {
        val events = if (!forceRefresh && Virtuagym.hasCache(getCacheKey())) {
            val jsonAdapter = Moshi.Builder().build().adapter(SchedeleEventJsonModelRetroFit::class.java)

            // Entries that Moshi parses to null are dropped by mapNotNull.
            Virtuagym.getCache(getCacheKey(), emptySet())
                .mapNotNull {
                    jsonAdapter.fromJson(it)
                }
        } else {
            val userId = userDetails.userId
            val from = DateLimit.now()
            val to = DateLimit.daysFromNow(7)
            val events: List<SchedeleEventJsonModelRetroFit> = retrieveInteractor.retrieve(userId, from, to)
            val jsonAdapter = Moshi.Builder().build().adapter(SchedeleEventJsonModelRetroFit::class.java)

            val jsonModels = events.map {
                jsonAdapter.toJson(it)
            }
            // The strings are stored as a set, so identical serialized events become one cache
            // entry.
            Virtuagym.putCache(getCacheKey(), jsonModels.toSet())
            // A fetch returns the fetched list itself, so duplicates are kept here even though the
            // cache holds them once.
            events
        }
        return eventMapper.map(events)
    }
}
