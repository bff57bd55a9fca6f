package velrato.android.virtuagym.domain.api.challenge;

import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * A challenge of the club, as the server's challenges request returns it.
 */
public class Challenge implements Serializable {
    @Json(name = "challenge_id") public long id;
    @Json(name = "title") public String title;
    /**
     * Filled from image_url.
     */
    @Json(name = "image_url") public String imageId;
    /**
     * The seconds left when the server answered; it does not count down.
     */
    @Json(name = "time_left_seconds") public long timeLeftSeconds;
    @Json(name = "joined") public boolean isJoined;
}
