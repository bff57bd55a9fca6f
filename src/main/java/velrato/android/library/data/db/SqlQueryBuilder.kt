package velrato.android.library.data.db

import app.common.data.database.query.QueryParams

/**
 * Builds a query on the app's database clause by clause; each ? of a condition takes the next added parameter.
 */
class SqlQueryBuilder {
    private val sql = StringBuilder()
    private val parameters = mutableListOf<String>()

    fun select(vararg columns: String) {
        // Columns are joined with ", ", so call select before any clause.
        sql.append("SELECT ").append(columns.joinToString())
    }

    fun addClause(keyword: String, clause: String) {
        // Each clause starts with a space, so clauses join in the order they are added.
        sql.append(' ').append(keyword).append(' ').append(clause)
    }

    fun addCondition(keyword: String, condition: String) = addClause(keyword, condition)

    fun addParameter(parameter: Any) {
        // Stored as text, in the order added, to match the ? marks in that order.
        parameters += parameter.toString()
    }

    /**
     * Appended where it is called, so call it after the other clauses.
     */
    fun limit(count: Int) = addClause("LIMIT", count.toString())

    fun build() = QueryParams(sql.toString(), parameters.toTypedArray())
}
