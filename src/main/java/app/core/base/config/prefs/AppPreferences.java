package app.core.base.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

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

    public long getUserId() {
        return preferences.getLong("user.userid", 0);
    }

    public void setUserId(long userId) {
        preferences.edit().putLong("user.userid", userId).apply();
    }

    public long getClubId() {
        return preferences.getLong("user.clubid", 0);
    }

    public void setClubId(long clubId) {
        preferences.edit().putLong("user.clubid", clubId).apply();
    }

    /** The address of the app's server; this machine unless set otherwise. */
    public String getApiBaseUrl() {
        return preferences.getString("api.base_url", "http://localhost:8480");
    }

    public void setApiBaseUrl(String baseUrl) {
        preferences.edit().putString("api.base_url", baseUrl).apply();
    }

    /** The language code of the user's club; null when not known. */
    public String getClubLanguage() {
        return preferences.getString("primary_club.language", null);
    }

    public void setClubLanguage(String language) {
        preferences.edit().putString("primary_club.language", language).apply();
    }

    /** Whether the user's club records its clients' gender. */
    public boolean isClubGenderEnabled() {
        return preferences.getBoolean("primary_club.gender_enabled", true);
    }

    /** The keys of the body metrics whose graphs the user chose, in the order chosen. */
    public Set<String> getSelectedMetricKeys() {
        String keys = preferences.getString("progress.selected_metric_keys", "");
        return new LinkedHashSet<>(keys.isEmpty() ? Arrays.<String>asList() : Arrays.asList(keys.split(",")));
    }

    public void setSelectedMetricKeys(Set<String> keys) {
        preferences.edit().putString("progress.selected_metric_keys", TextUtils.join(",", keys)).apply();
    }
}
