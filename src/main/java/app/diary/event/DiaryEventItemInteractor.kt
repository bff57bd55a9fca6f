package app.diary.event

import android.content.ContentValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import velrato.android.virtuagym.Virtuagym
import javax.inject.Inject

/**
 * The event activities of the user's diary, stored in the app's database.
 */
class DiaryEventItemInteractor @Inject constructor() {
    /** Marks every event activity that is not done yet as done; returns how many were marked. */
    suspend fun markUndoneEventActivitiesDone(): Int = withContext(Dispatchers.IO) {
        val done = ContentValues().apply { put("done", 1) }
        // Runs on the IO dispatcher. Rows already marked 1 are not touched and are not counted in
        // the result.
        Virtuagym.database.update("diary_event_activity", done, "done = ?", arrayOf("0"))
    }
}
