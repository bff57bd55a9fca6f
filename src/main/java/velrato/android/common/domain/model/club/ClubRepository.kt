package velrato.android.common.domain.model.club

import velrato.android.virtuagym.Virtuagym

/** The clubs the app knows: those whose site the sign-in stored in the preferences. */
class ClubRepository {
    /** The club with [clubId], or null when the app doesn't know it. */
    fun findClub(clubId: Long): Club? {
        val sitePath = Virtuagym.prefs.getClubSitePath(clubId) ?: return null
        // The stored path is joined to the API base address with no separator added.
        return Club(clubId, Virtuagym.prefs.apiBaseUrl + sitePath)
    }
}
