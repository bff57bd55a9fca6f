/*
 * Holds one note about a member, including its text, type, author details and timestamps. Only the
 * four ids are normalised: a zero or negative value becomes null. Timestamps and fromUserId are
 * kept exactly as passed, unlike in MedicalInfo.
 */
package app.ralvadex;

import app.core.base.data.time.DateLimit;

public final class RalvaDex {
  public Long id;
  public Long noteId;
  public Long localMemberId;
  public Long memberId;
  public final long clubId;
  public final DateLimit timestampCreated;
  public String noteText;
  public String noteType;
  public final String fromUserAvatar;
  public final String fromUserName;
  public final Long fromUserId;
  public DateLimit timestampModified;
  public final boolean deleted;
  public boolean dirty;

  /**
   * The ralvaDexType argument is stored in noteType.
   */
  public RalvaDex(Long id, Long noteId, Long localMemberId, Long memberId, long clubId,
                    DateLimit timestampCreated, String noteText, String ralvaDexType, String fromUserAvatar,
                    String fromUserName, Long fromUserId, DateLimit timestampModified,
                    boolean deleted, boolean dirty) {

    // Both the local id and the remote noteId follow the rule "positive value or null". For
    // example, a noteId of 0 is stored as null.
    this.id = nullIfNotPositive(id);
    this.noteId = nullIfNotPositive(noteId);
    this.localMemberId = nullIfNotPositive(localMemberId);
    this.memberId = nullIfNotPositive(memberId);
    this.clubId = clubId;
    this.timestampCreated = timestampCreated;
    this.noteText = noteText;
    this.noteType = ralvaDexType;
    this.fromUserAvatar = fromUserAvatar;
    this.fromUserName = fromUserName;
    this.fromUserId = fromUserId;
    this.timestampModified = timestampModified;
    this.deleted = deleted;
    this.dirty = dirty;
  }

  public final Long nullIfNotPositive(Long longToCheck) {
    return (longToCheck == null || longToCheck <= 0) ? null : longToCheck;
  }

  /**
   * Applies the same zero-or-negative-to-null rule as the constructor. It leaves dirty and
   * timestampModified unchanged.
   */
  public final void setMemberId(Long memberId) {
    this.memberId = nullIfNotPositive(memberId);
  }
}
