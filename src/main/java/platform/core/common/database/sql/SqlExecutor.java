/*
 * Hands raw SQL statements straight to an SQLite database.
 */
package platform.core.common.database.sql;

import android.database.sqlite.SQLiteDatabase;

/** Runs raw SQL statements. */
public final class SqlExecutor {
    public static void execute(SQLiteDatabase database, String sql) {
        // execSQL runs one statement and returns no rows, so it does not suit a SELECT.
        database.execSQL(sql);
    }
}
