/*
 * Converts MedicalInfo to and from its JSON model, a database cursor row and ContentValues for
 * writing rows. fromCursor reads the same column names that toContentValues writes, so a record
 * written and then read back keeps its fields. All three paths go through the MedicalInfo
 * constructor, which turns zero or negative ids and zero timestamps into null.
 */
package app.medicalinfo;

import android.content.ContentValues;
import android.database.Cursor;

import velrato.android.virtuagym.domain.api.coach.medical.jsonmodel.MedicalInfoJsonModel;

import app.core.base.data.Mapper;
import app.core.base.data.time.DateLimit;
import app.core.module.common.util.extensions.collections.ArrayExtensionsKt;
import app.core.persistence.db.sqlite.cursor.CursorUtil;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MedicalInfoMapper extends Mapper implements Mapper.CursorMapper, Mapper.JsonModelMapper {
  @Override
  public List fromJsonModels(List jsonModels) {
    // The starting capacity comes from sizeOrDefault, with 10 as its fallback.
    ArrayList<MedicalInfo> list = new ArrayList<>(ArrayExtensionsKt.sizeOrDefault(jsonModels, 10));
    Iterator it = jsonModels.iterator();
    while (it.hasNext()) {
      MedicalInfoJsonModel jsonModel = (MedicalInfoJsonModel) it.next();
      // Records from JSON have no local id, no local member id and no edit time, and dirty is
      // passed as false. Because the constructor keeps these arguments after calling setValue, a
      // fetched record arrives unedited and not dirty.
      list.add(
          new MedicalInfo(
              null,
              jsonModel.guid,
              null,
              jsonModel.memberId,
              jsonModel.clubId,
              jsonModel.type,
              jsonModel.value,
              DateLimit.Companion.fromOptionalTimestamp(jsonModel.timestampCreated),
              null,
              DateLimit.Companion.fromOptionalTimestamp(jsonModel.timestampEndDate),
              jsonModel.deleted,
              false));
    }
    return list;
  }

  @Override
  public Object fromCursor(Cursor cursor) {
    // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
    // cursor must include the club_id and guid columns. Ids read as 0 or less become null in the
    // constructor.
    return new MedicalInfo(
        CommonUtils.getLongColumn(cursor, "_id"),
        cursor.getString(cursor.getColumnIndexOrThrow("guid")),
        CommonUtils.getLongColumn(cursor, "local_member_id"),
        CommonUtils.getLongColumn(cursor, "member_id"),
        cursor.getLong(cursor.getColumnIndexOrThrow("club_id")),
        CommonUtils.getStringColumn(cursor, "type", "getString(cursor, TYPE)"),
        CommonUtils.getStringColumn(cursor, "value", "getString(cursor, VALUE)"),
        CommonUtils.getLongColumnAs(cursor, "timestamp_created", DateLimit.Companion),
        CommonUtils.getLongColumnAs(cursor, "timestamp_edit", DateLimit.Companion),
        CommonUtils.getLongColumnAs(cursor, "timestamp_end_date", DateLimit.Companion),
        CursorUtil.getBoolean(cursor, "deleted"),
        CursorUtil.getBoolean(cursor, "dirty"));
  }

  /**
   * _id is added only when the record has one. All other columns are always written, and a null id
   * or timestamp is stored as NULL.
   */
  public ContentValues toContentValues(MedicalInfo medicalInfo) {
    ContentValues values = new ContentValues();
    Long id = medicalInfo.id;
    if (id != null) {
      values.put("_id", id);
    }
    values.put("guid", medicalInfo.guid);
    values.put("local_member_id", medicalInfo.localMemberId);
    values.put("member_id", medicalInfo.memberId);
    values.put("club_id", medicalInfo.clubId);
    values.put("type", medicalInfo.type);
    values.put("value", medicalInfo.value);
    DateLimit timestampCreated = medicalInfo.timestampCreated;
    // A DateLimit is stored as its long timestamp. A null DateLimit is stored as NULL, and the
    // constructor turns a 0 read back from the column into null.
    values.put("timestamp_created", timestampCreated != null ? Long.valueOf(timestampCreated.getTimestamp()) : null);
    DateLimit timestampEdit = medicalInfo.timestampEdit;
    values.put("timestamp_edit", timestampEdit != null ? Long.valueOf(timestampEdit.getTimestamp()) : null);
    DateLimit timestampEndDate = medicalInfo.timestampEndDate;
    values.put("timestamp_end_date", timestampEndDate != null ? Long.valueOf(timestampEndDate.getTimestamp()) : null);
    // Flags are stored as booleans and read back through CursorUtil.getBoolean.
    values.put("deleted", Boolean.valueOf(medicalInfo.deleted));
    values.put("dirty", Boolean.valueOf(medicalInfo.dirty));
    return values;
  }
}
