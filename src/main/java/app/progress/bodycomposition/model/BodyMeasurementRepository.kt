/*
 * Queries the newest body measurement row and maps it to a BodyMeasurement on the calling thread.
 */
package app.progress.bodycomposition.model

import android.database.Cursor
import app.common.data.database.query.QueryParams
import app.common.data.database.runner.CursorQueryRunner
import app.ui.extensions.ViewUtils
import javax.inject.Inject

/**
 * Reads the user's body measurements from the app's database.
 */
class BodyMeasurementRepository @Inject constructor() {

    /** The latest measurement, or null when none is stored. */
    fun getLatest(): BodyMeasurement? {
        val cursor = CursorQueryRunner(QueryParams(LATEST)).execute()
        return ViewUtils.mapNotNullCursor(cursor) {
            // Column indices follow the SELECT order: weight, fat, muscle, bone, water.
            BodyMeasurement(it.getFloat(0), floatOrNull(it, 1), floatOrNull(it, 2), floatOrNull(it, 3), floatOrNull(it, 4))
        }.firstOrNull()
    }

    /**
     * isNull tells an unmeasured column apart, as getFloat alone gives no null.
     */
    private fun floatOrNull(cursor: Cursor, column: Int): Float? = if (cursor.isNull(column)) null else cursor.getFloat(column)

    private companion object {
        // Newest by timestamp and at most one row; with no rows, getLatest returns null.
        const val LATEST = "SELECT weight, fat, muscle, bone, water FROM body_measurement ORDER BY timestamp DESC LIMIT 1"
    }
}
