package app.common.data.database.runner

import android.database.Cursor
import app.common.data.database.query.QueryParams
import velrato.android.virtuagym.Virtuagym

/**
 * Runs a query on the app's SQLite database.
 */
class CursorQueryRunner(private val params: QueryParams) {
    /**
     * The caller closes the cursor; each arg binds one ? in order.
     */
    fun execute(): Cursor = Virtuagym.database.rawQuery(params.sql, params.args)
}
