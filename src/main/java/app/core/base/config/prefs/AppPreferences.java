package app.core.base.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its shared preferences.
 */
public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("VelratoApp", Context.MODE_PRIVATE);
    }

    public boolean isMetricWeight() {
        return preferences.getBoolean("usersettings.metric_weight", true);
    }

    public boolean isMetricLength() {
        return preferences.getBoolean("usersettings.metric_length", true);
    }

    /** The club of the signed-in user. */
    public long getClubId() {
        return preferences.getLong("club_id", 0L);
    }
}
