/*
 * Holds one schedule event as Moshi reads it from the server's JSON, each field bound to its JSON
 * key by @Json, with a nested type for instructor entries.
 */
package velrato.android.common.domain.api.schedule.jsonmodel;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * One event as the server's events request returns it.
 */
public class SchedeleEventJsonModelRetroFit {
    @Json(name = "event_id") public long eventId;
    @Json(name = "schedule_id") public long scheduleId;
    @Json(name = "schedule_name") public String scheduleName;
    @Json(name = "class_id") public long classId;
    @Json(name = "title") public String title;
    @Json(name = "image_url") public String imageUrl;
    @Json(name = "timestamp_start") public long timestampStart;
    @Json(name = "timestamp_end") public long timestampEnd;
    @Json(name = "instructors") public List<Instructor> instructors;
    @Json(name = "show_instructor_picture") public boolean showInstructorPicture;
    /**
     * Boxed, so a missing or null key leaves null here, while primitive fields like participants
     * keep 0 or false when their key is absent.
     */
    @Json(name = "max_participants") public Integer maxParticipants;
    @Json(name = "participants") public int participants;
    @Json(name = "member_participating") public boolean memberParticipating;
    /**
     * Boxed Boolean, so an absent answer stays null rather than reading as false.
     */
    @Json(name = "member_on_waiting_list") public Boolean memberOnWaitingList;
    @Json(name = "show_participants_count") public boolean showParticipantsCount;
    /**
     * Left null when the key is absent, so readers must check before iterating.
     */
    @Json(name = "participant_names") public List<String> participantNames;

    /**
     * Static, because Moshi cannot build a non-static nested class without an outer event.
     */
    public static class Instructor {
        @Json(name = "name") public String name;
        @Json(name = "picture_url") public String pictureUrl;
    }
}
