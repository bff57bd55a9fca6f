package velrato.android.virtuagym.presentation.screen.workout.model;

import com.squareup.moshi.Json;

/**
 * A workout as the app's server sends it.
 */
public class WorkoutJsonModel {
    public long id;
    public String name;
    public String difficulty;
    public boolean premium;
    @Json(name = "image_url")
    public String imageUrl;
}
