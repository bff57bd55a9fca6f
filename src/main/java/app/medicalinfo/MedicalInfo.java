/*
 * Holds one medical answer for a member, such as a goal, injury or disease entry. Zero or negative
 * ids and zero timestamps are turned into null, so "not set" has a single form.
 */
package app.medicalinfo;

import app.core.base.data.time.DateLimit;

public final class MedicalInfo {
  public final String guid;
  public final long clubId;
  public final String type;
  public final boolean deleted;
  public String value;
  public final Long id;
  public final Long localMemberId;
  public Long memberId;
  public final DateLimit timestampCreated;
  public DateLimit timestampEdit;
  public final DateLimit timestampEndDate;
  public boolean dirty;

  public MedicalInfo(
      Long id,
      String guid,
      Long localMemberId,
      Long memberId,
      long clubId,
      String type,
      String value,
      DateLimit timestampCreated,
      DateLimit timestampEdit,
      DateLimit timestampEndDate,
      boolean deleted,
      boolean dirty) {
    this.guid = guid;
    this.clubId = clubId;
    this.type = type;
    this.deleted = deleted;
    // Gives value a starting value before setValue runs below.
    this.value = "";
    this.id = nullIfNotPositive(id);
    this.localMemberId = nullIfNotPositive(localMemberId);
    this.memberId = nullIfNotPositive(memberId);
    // setValue also sets timestampEdit to now and dirty to true. The lines after it overwrite both
    // with the arguments, so a record keeps the edit time and dirty flag it was built with. If
    // this call moved below those lines, every loaded record would come out dirty and freshly
    // edited.
    setValue(value);
    this.timestampCreated = nullIfZero(timestampCreated);
    this.timestampEdit = nullIfZero(timestampEdit);
    this.timestampEndDate = nullIfZero(timestampEndDate);
    this.dirty = dirty;
  }

  /**
   * For example, 7 stays 7, while 0, -5 or null all give null.
   */
  public final Long nullIfNotPositive(Long longToCheck) {
    return (longToCheck == null || longToCheck <= 0) ? null : longToCheck;
  }

  /**
   * A DateLimit whose timestamp is 0 counts as unset and becomes null. Any other timestamp is kept
   * as it is.
   */
  public final DateLimit nullIfZero(DateLimit millis) {
    return (millis == null || millis.getTimestamp() == 0L) ? null : millis;
  }

  /**
   * Use this for later edits: it records the current time and flags the record as changed.
   */
  public final void setValue(String value) {
    this.value = value;
    this.timestampEdit = DateLimit.Companion.now();
    this.dirty = true;
  }
}
