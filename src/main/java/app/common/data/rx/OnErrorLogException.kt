package app.common.data.rx

import app.common.data.logging.Logger
import rx.functions.Action1

/**
 * An rx error handler that logs the error.
 */
class OnErrorLogException : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        // Logs and swallows the error; nothing is rethrown.
        Logger.logError(throwable)
    }
}
