package app.common.image

/**
 * The sizes in which the server hands out images.
 */
enum class ImageSize {
    /**
     * Requests keep the size, but the decoded size comes from dimension.
     */
    COACH_HOME_THUMB_220_220,
    SCHEDULE_STILL_600_600,
    PROFILE_PICTURE_THUMB_220_220
}
