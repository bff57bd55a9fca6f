package velrato.android.virtuagym.domain.api.coach.note.jsonmodel;

import com.squareup.moshi.Json;

/**
 * A member note as the server sends it.
 */
public final class RalvaDexJsonModel {
  @Json(name = "note_id") public Long a;
  @Json(name = "member_id") public Long b;
  @Json(name = "timestamp") public long c;
  @Json(name = "note_text") public String d;
  @Json(name = "note_type") public String e;
  @Json(name = "from_user_avatar") public String f;
  @Json(name = "from_user_name") public String g;
  @Json(name = "from_user_id") public Long h;
  @Json(name = "deleted") public boolean i;
}
