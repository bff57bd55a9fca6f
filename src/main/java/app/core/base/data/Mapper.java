package app.core.base.data;

import android.database.Cursor;

import java.util.List;

/**
 * Base of the mappers that build records from database rows and from the server's JSON models.
 */
public abstract class Mapper {
  public interface CursorMapper {
    Object fromCursor(Cursor cursor);
  }

  /**
   * Maps the whole list of server models in one call, not one model at a time.
   */
  public interface JsonModelMapper {
    List fromJsonModels(List jsonModels);
  }
}
