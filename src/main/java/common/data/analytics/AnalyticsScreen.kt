package common.data.analytics

/** The screens whose views are tracked. */
enum class AnalyticsScreen {
    /**
     * Logged by name, so renaming a value changes what the log shows.
     */
    SCHEDULE_WEB,
    SETTINGS,
    FITNESS_ON_DEMAND,
    PROGRESS_METRICS_SELECTOR
}
