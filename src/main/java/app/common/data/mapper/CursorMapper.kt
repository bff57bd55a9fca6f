package app.common.data.mapper

import android.database.Cursor

/**
 * Maps the current row of a cursor to a value, or to null to skip it.
 */
interface CursorMapper<T> {
    /**
     * The nullable result only marks rows to skip.
     */
    fun map(cursor: Cursor): T?
}
