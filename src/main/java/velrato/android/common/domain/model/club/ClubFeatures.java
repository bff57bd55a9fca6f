/*
 * Answers which features the user's club has switched on by reading the preferences in
 * Virtuagym.prefs. Nothing is cached here, so each call reads the preferences anew.
 */
package velrato.android.common.domain.model.club;

import javax.inject.Inject;

import velrato.android.virtuagym.Virtuagym;

/**
 * What the user's club has switched on, as the app's preferences hold it.
 */
public class ClubFeatures {
    @Inject
    public ClubFeatures() {
    }

    public boolean isGenderEnabled() {
        return Virtuagym.prefs.isClubGenderEnabled();
    }

    /**
     * Classes, workouts, activities and challenges share one preferences lookup keyed by the
     * feature's name.
     */
    public boolean hasClasses() {
        return Virtuagym.prefs.isClubFeatureEnabled("classes");
    }

    public boolean hasWorkouts() {
        return Virtuagym.prefs.isClubFeatureEnabled("workouts");
    }

    public boolean hasActivities() {
        return Virtuagym.prefs.isClubFeatureEnabled("activities");
    }

    public boolean hasChallenges() {
        return Virtuagym.prefs.isClubFeatureEnabled("challenges");
    }

    public boolean isPlayerEnabled() {
        return Virtuagym.prefs.isClubPlayerEnabled();
    }

    public boolean isPrivacyManagedByClub() {
        return Virtuagym.prefs.isClubPrivacyManaged();
    }

    public boolean isWorkoutCreationEnabled() {
        return Virtuagym.prefs.isClubWorkoutCreationEnabled();
    }
}
