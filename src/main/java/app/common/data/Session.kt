package app.common.data

/**
 * The user's session in the app.
 */
class Session
