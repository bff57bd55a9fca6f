/*
 * Holds one member note as Moshi decodes it from the server's JSON, each field bound to its
 * snake_case key by @Json.
 */
package velrato.android.virtuagym.domain.api.coach.note.jsonmodel;

import com.squareup.moshi.Json;

/**
 * A member note as the server sends it.
 */
public final class RalvaDexJsonModel {
  @Json(name = "note_id") public Long noteId;
  @Json(name = "member_id") public Long memberId;
  /**
   * Primitive, so a missing key leaves 0, unlike the boxed ids, which stay null.
   */
  @Json(name = "timestamp") public long timestamp;
  @Json(name = "note_text") public String noteText;
  @Json(name = "note_type") public String noteType;
  @Json(name = "from_user_avatar") public String fromUserAvatar;
  @Json(name = "from_user_name") public String fromUserName;
  @Json(name = "from_user_id") public Long fromUserId;
  @Json(name = "deleted") public boolean deleted;
}
