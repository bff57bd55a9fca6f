/*
 * Answers questions about the signed-in user by reading Virtuagym.prefs on every call, so nothing
 * is cached and a stored change shows at once.
 */
package app.client.common.support;

import javax.inject.Inject;

import velrato.android.virtuagym.Virtuagym;

/**
 * The signed-in user, as the sign-in stored it in the app's preferences.
 */
public class UserDetails {

    @Inject
    public UserDetails() {
    }

    public long getUserId() {
        return Virtuagym.prefs.getUserId();
    }

    public long getClubId() {
        return Virtuagym.prefs.getClubId();
    }

    public boolean isPremium() {
        return Virtuagym.prefs.isPremium();
    }

    /**
     * Expired is simply the inverse of premium; no separate expiry value is read.
     */
    public boolean isSubscriptionExpired() {
        return !isPremium();
    }

    public boolean isCoach() {
        return Virtuagym.prefs.isCoach();
    }

    public boolean isClubUser() {
        return Virtuagym.prefs.isClubUser();
    }

    public boolean hasCoach() {
        return Virtuagym.prefs.hasCoach();
    }
}
