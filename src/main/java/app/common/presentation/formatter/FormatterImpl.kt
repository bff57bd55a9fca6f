/*
 * Implements Formatter with a held context; it adds no members.
 */
package app.common.presentation.formatter

import android.content.Context

class FormatterImpl(private val context: Context) : Formatter
