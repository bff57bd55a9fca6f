package app.common.data.database.query

/**
 * A query on the app's database: its SQL, with ? for each bound argument.
 */
class QueryParams(val sql: String, val args: Array<String> = emptyArray())
