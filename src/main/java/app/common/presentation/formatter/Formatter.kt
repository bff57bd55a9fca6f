package app.common.presentation.formatter

/**
 * Formats values for display.
 */
interface Formatter
