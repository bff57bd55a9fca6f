package velrato.android.virtuagym.presentation.screen.schedule.event.model

import app.core.base.data.time.DateLimit
import velrato.android.common.domain.api.ServerRequest
import velrato.android.common.domain.api.schedule.jsonmodel.SchedeleEventJsonModelRetroFit
import javax.inject.Inject

/**
 * Asks the app's server for a user's events between two dates. Blocks: call it off the main thread.
 */
class RetrieveInteractor @Inject constructor() {
    /**
     * DateLimit holds milliseconds and the server takes seconds, so both bounds are divided by
     * 1000, dropping leftover milliseconds.
     */
    fun retrieve(userId: Long, from: DateLimit, to: DateLimit): List<SchedeleEventJsonModelRetroFit> =
        ServerRequest.getList("/api/v1/users/$userId/events?from=${from.timestamp / 1000}&to=${to.timestamp / 1000}", SchedeleEventJsonModelRetroFit::class.java)
}
