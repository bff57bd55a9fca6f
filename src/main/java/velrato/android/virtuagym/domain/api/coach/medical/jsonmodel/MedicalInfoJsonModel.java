/*
 * Moshi fills each public field from its JSON key. When a key is missing, the boxed Long fields
 * stay null, clubId stays 0 and deleted stays false.
 */
package velrato.android.virtuagym.domain.api.coach.medical.jsonmodel;

import com.squareup.moshi.Json;

/**
 * A medical info record as the server sends it.
 */
public final class MedicalInfoJsonModel {
  @Json(name = "guid") public String guid;
  @Json(name = "type") public String type;
  @Json(name = "value") public String value;
  @Json(name = "club_id") public long clubId;
  @Json(name = "timestamp_created") public Long timestampCreated;
  @Json(name = "timestamp_end_date") public Long timestampEndDate;
  @Json(name = "member_id") public Long memberId;
  @Json(name = "deleted") public boolean deleted;
}
