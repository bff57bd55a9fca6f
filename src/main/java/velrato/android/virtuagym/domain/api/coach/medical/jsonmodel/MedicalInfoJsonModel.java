package velrato.android.virtuagym.domain.api.coach.medical.jsonmodel;

import com.squareup.moshi.Json;

/**
 * A medical info record as the server sends it.
 */
public final class MedicalInfoJsonModel {
  @Json(name = "guid") public String a;
  @Json(name = "type") public String b;
  @Json(name = "value") public String c;
  @Json(name = "club_id") public long d;
  @Json(name = "timestamp_created") public Long e;
  @Json(name = "timestamp_end_date") public Long f;
  @Json(name = "member_id") public Long g;
  @Json(name = "deleted") public boolean h;
}
