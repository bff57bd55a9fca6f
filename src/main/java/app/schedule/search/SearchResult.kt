package app.schedule.search

import app.core.base.data.time.DateLimit
import java.io.Serializable

/**
 * A class found by the search: the schedule from the date over a number of days, at the result's position.
 */
class SearchResult(val dateLimit: DateLimit, val days: Int, val position: Int) : Serializable
