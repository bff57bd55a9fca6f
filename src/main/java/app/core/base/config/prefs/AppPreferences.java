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
        // Renaming this file loses every stored setting.
        preferences = context.getSharedPreferences("VelratoApp", Context.MODE_PRIVATE);
    }

    public boolean isMetricWeight() {
        // Metric until the user chooses otherwise; the same holds for lengths.
        return preferences.getBoolean("usersettings.metric_weight", true);
    }

    public boolean isMetricLength() {
        return preferences.getBoolean("usersettings.metric_length", true);
    }

    public long getUserId() {
        // 0 when no user is signed in.
        return preferences.getLong("user.userid", 0);
    }

    public void setUserId(long userId) {
        // apply updates memory at once and writes to disk later.
        preferences.edit().putLong("user.userid", userId).apply();
    }

    public long getClubId() {
        return preferences.getLong("user.clubid", 0);
    }

    public void setClubId(long clubId) {
        preferences.edit().putLong("user.clubid", clubId).apply();
    }

    /** Whether the signed-in user is a coach; a sync stores it. */
    public boolean isCoach() {
        return preferences.getBoolean("user.coach", false);
    }

    /** Whether the signed-in user belongs to a club; a sync stores it. */
    public boolean isClubUser() {
        return preferences.getBoolean("user.club_user", false);
    }

    /** Whether the signed-in user has a coach assigned; a sync stores it. */
    public boolean hasCoach() {
        return preferences.getBoolean("user.has_coach", false);
    }

    /** Stores the signed-in user's roles as the server tells them. */
    public void setUserRoles(boolean coach, boolean clubUser, boolean hasCoach) {
        // All three land in one apply, so no reader sees only some of them.
        preferences.edit().putBoolean("user.coach", coach).putBoolean("user.club_user", clubUser)
                .putBoolean("user.has_coach", hasCoach).apply();
    }

    /** Forgets the signed-in user: every "user." setting. */
    public void clearSignedInUser() {
        SharedPreferences.Editor editor = preferences.edit();
        // "user." also covers the premium flag and the roles; the user id reads 0 afterwards.
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith("user.")) editor.remove(key);
        }
        editor.apply();
    }

    /** The address of the app's server; this machine unless set otherwise. */
    public String getApiBaseUrl() {
        return preferences.getString("api.base_url", "http://localhost:8480");
    }

    public void setApiBaseUrl(String baseUrl) {
        preferences.edit().putString("api.base_url", baseUrl).apply();
    }

    /** The keys of the body metrics whose graphs the user chose, in the order chosen. */
    public Set<String> getSelectedMetricKeys() {
        String keys = preferences.getString("progress.selected_metric_keys", "");
        // The empty check matters: "".split(",") yields one empty key. The set keeps the stored
        // order, so "weight,bmi" gives weight then bmi.
        return new LinkedHashSet<>(keys.isEmpty() ? Arrays.<String>asList() : Arrays.asList(keys.split(",")));
    }

    public void setSelectedMetricKeys(Set<String> keys) {
        // A key holding a comma comes back as two keys.
        preferences.edit().putString("progress.selected_metric_keys", TextUtils.join(",", keys)).apply();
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
        // Enabled when never stored.
        return preferences.getBoolean("primary_club.gender_enabled", true);
    }

    /** The path of a club's web site on the app's server; null when the club is not known. */
    public String getClubSitePath(long clubId) {
        // One entry per club, so club 42 uses "club.42.site_path".
        return preferences.getString("club." + clubId + ".site_path", null);
    }

    public void setClubSitePath(long clubId, String sitePath) {
        preferences.edit().putString("club." + clubId + ".site_path", sitePath).apply();
    }

    /** Whether the user's club lets its members make their own workouts. */
    public boolean isClubWorkoutCreationEnabled() {
        // Enabled when never stored.
        return preferences.getBoolean("primary_club.workout_creation_enabled", true);
    }

    public void setClubWorkoutCreationEnabled(boolean enabled) {
        preferences.edit().putBoolean("primary_club.workout_creation_enabled", enabled).apply();
    }

    /** Whether the user pays for a subscription; only a purchase would set it, and none is made here. */
    public boolean isPremium() {
        return preferences.getBoolean("user.premium", false);
    }

    public void setPremium(boolean premium) {
        preferences.edit().putBoolean("user.premium", premium).apply();
    }

    /** Whether the user's club offers a feature: classes, workouts, activities or challenges. */
    public boolean isClubFeatureEnabled(String feature) {
        // Enabled when never stored, so a feature the server never named counts as offered;
        // "classes" reads "primary_club.feature.classes".
        return preferences.getBoolean("primary_club.feature." + feature, true);
    }

    public void setClubFeatureEnabled(String feature, boolean enabled) {
        preferences.edit().putBoolean("primary_club.feature." + feature, enabled).apply();
    }

    /** Whether the user's club offers the player. */
    public boolean isClubPlayerEnabled() {
        // Off when never stored.
        return preferences.getBoolean("primary_club.player_enabled", false);
    }

    /** Whether the user's club manages its members' privacy settings. */
    public boolean isClubPrivacyManaged() {
        // Off when never stored.
        return preferences.getBoolean("primary_club.privacy_managed", false);
    }

    /** Stores the club's features as the server tells them. */
    public void setClubFeatures(boolean playerEnabled, boolean privacyManaged) {
        // Both land in one apply.
        preferences.edit().putBoolean("primary_club.player_enabled", playerEnabled)
                .putBoolean("primary_club.privacy_managed", privacyManaged).apply();
    }
}
