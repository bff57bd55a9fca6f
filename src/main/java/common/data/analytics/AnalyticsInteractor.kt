package common.data.analytics

import app.common.data.logging.Logger
import javax.inject.Inject

/**
 * Tracks the screens the user views: each view is logged and kept in [screenViews], on this device only.
 */
class AnalyticsInteractor @Inject constructor() {

    fun trackScreen(screen: AnalyticsScreen) {
        Logger.log("Screen view: $screen")
        screenViews.add(screen)
    }

    /**
     * Kept in the companion and shared by every instance; nothing here trims or clears it.
     */
    companion object {
        /** The screens viewed since the app started, oldest first. */
        val screenViews = mutableListOf<AnalyticsScreen>()
    }
}
