/*
 * Sends debug and error messages to the Android log, under the fixed tag App unless a caller
 * passes its own.
 */
package app.common.data.logging

import android.util.Log

/**
 * Writes the app's messages and errors to the system log.
 */
object Logger {
    private const val TAG = "App"

    @JvmStatic
    fun log(message: String?) {
        // A null message is written as the text null.
        Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun logError(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun logError(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
