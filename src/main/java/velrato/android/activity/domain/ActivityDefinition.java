package velrato.android.activity.domain;

import com.squareup.moshi.Json;

/**
 * An activity of the club's library, as the server's activities request returns it.
 */
public class ActivityDefinition {
    /**
     * Moshi fills these fields from the annotated JSON keys, and the sync writes them to the
     * activity table's columns of the same names.
     */
    @Json(name = "activity_id") public long id;
    @Json(name = "title") public String title;
    @Json(name = "subtitle") public String subtitle;
    @Json(name = "secondary_subtitle") public String secondarySubtitle;
    @Json(name = "thumbnail") public String thumbnailImageId;
    @Json(name = "is_new") public boolean isNew;
    @Json(name = "active") public boolean isActive;
    @Json(name = "deleted") public boolean isDeleted;
}
