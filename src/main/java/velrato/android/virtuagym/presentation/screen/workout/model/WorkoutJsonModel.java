/*
 * Holds one workout as Moshi decodes it; field names match the JSON keys except the two renamed
 * with @Json.
 */
package velrato.android.virtuagym.presentation.screen.workout.model;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * A workout as the app's server sends it.
 */
public class WorkoutJsonModel {
    public long id;
    public String name;
    public String goal;
    public String difficulty;
    public List<String> equipment;
    /**
     * Boxed, so a missing or null value stays null.
     */
    @Json(name = "created_by")
    public Long createdBy;
    public boolean premium;
    @Json(name = "image_url")
    public String imageUrl;
}
