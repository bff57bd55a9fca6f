/*
 * Builds RalvaDex notes from JSON models and from database cursor rows, so both sources go through
 * the same constructor and the same id normalisation. Notes from JSON take their club id from the
 * app preferences rather than from the JSON, and they start out not dirty.
 */
package app.ralvadex;

import android.database.Cursor;

import velrato.android.virtuagym.domain.api.coach.note.jsonmodel.RalvaDexJsonModel;

import velrato.android.virtuagym.Virtuagym;
import app.core.base.config.prefs.AppPreferences;
import app.core.base.data.Mapper;
import app.core.base.data.time.DateLimit;
import app.core.persistence.db.sqlite.cursor.CursorUtil;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class RalvaDexMapper extends Mapper implements Mapper.CursorMapper, Mapper.JsonModelMapper {
  @Override
  public List fromJsonModels(List jsonModels) {
    // Notes built in the loop below are appended to this list, which is returned.
    ArrayList result = CommonUtils.newArrayListFromList(jsonModels, "jsonModels");
    int size = jsonModels.size();
    for (int i = 0; i < size; i++) {
      RalvaDexJsonModel jsonModel = (RalvaDexJsonModel) jsonModels.get(i);
      // The single JSON timestamp becomes the note's creation time.
      DateLimit timestampCreated = DateLimit.Companion.fromTimestamp(jsonModel.timestamp);
      AppPreferences appPreferences = Virtuagym.prefs;
      // Local id and local member id are null, the modified time is a DateLimit at 0, and dirty is
      // false. The club id is the one currently held in Virtuagym.prefs, read again for each note.
      RalvaDex ralvaDex =
          new RalvaDex(null, jsonModel.noteId, null, jsonModel.memberId, appPreferences.getClubId(), timestampCreated,
              jsonModel.noteText, jsonModel.noteType, jsonModel.fromUserAvatar, jsonModel.fromUserName, jsonModel.fromUserId,
              DateLimit.Companion.fromTimestamp(0L), jsonModel.deleted, false);
      result.add(ralvaDex);
    }
    return result;
  }

  @Override
  public Object fromCursor(Cursor cursor) {
    // The "timestamp" and "modified" columns hold the creation and modification times. Unlike
    // MedicalInfo, a 0 read here is not turned into null.
    DateLimit timestampCreated = CommonUtils.getLongColumnAs(cursor, "timestamp", DateLimit.Companion);
    DateLimit timestampModified = CommonUtils.getLongColumnAs(cursor, "modified", DateLimit.Companion);
    // Argument order must match the RalvaDex constructor. The avatar is read with getString
    // directly, unlike the other string columns.
    return new RalvaDex(CommonUtils.getLongColumn(cursor, "_id"),
        CommonUtils.getLongColumn(cursor, "note_id"),
        CommonUtils.getLongColumn(cursor, "local_member_id"),
        CommonUtils.getLongColumn(cursor, "member_id"),
        cursor.getLong(cursor.getColumnIndexOrThrow("club_id")), timestampCreated,
        CommonUtils.getStringColumn(cursor, "note_text", "getString(cursor, RalvaDexTable.NOTE_TEXT)"),
        CommonUtils.getStringColumn(cursor, "note_type", "getString(cursor, RalvaDexTable.NOTE_TYPE)"),
        cursor.getString(cursor.getColumnIndexOrThrow("from_user_avatar")),
        CommonUtils.getStringColumn(cursor, "from_user_name", "getString(cursor, RalvaDexTable.FROM_USER_NAME)"),
        CommonUtils.getLongColumn(cursor, "from_user_id"), timestampModified,
        CursorUtil.getBoolean(cursor, "deleted"), CursorUtil.getBoolean(cursor, "dirty"));
  }
}
