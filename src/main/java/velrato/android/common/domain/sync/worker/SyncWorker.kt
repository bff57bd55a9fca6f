package velrato.android.common.domain.sync.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * The WorkManager worker that syncs the app's data.
 */
class SyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result = Result.success()

    /** How a sync ended without success. */
    enum class SyncError {
        FAILED,
        CANCELLED
    }
}
