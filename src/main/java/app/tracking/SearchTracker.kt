package app.tracking

import javax.inject.Inject

/**
 * Tracks searches; nothing calls it yet.
 */
class SearchTracker @Inject constructor()
