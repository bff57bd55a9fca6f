package app.common.injection

/**
 * What the app hands to ViewUtils so that it can reach the injection.
 */
interface ComponentProvider
