package app.core.persistence.db.sqlite.cursor;

import android.database.Cursor;

/**
 * Cursor helper: reads a flag column stored as 0 or 1.
 */
public final class CursorUtil {
  private CursorUtil() {}

  public static boolean getBoolean(Cursor cursor, String columnName) {
    // Any non-zero value reads as true. Throws when the column does not exist.
    return cursor.getInt(cursor.getColumnIndexOrThrow(columnName)) != 0;
  }
}
