package app.common.image

/**
 * The sizes in which the server hands out images.
 */
enum class ImageSize
