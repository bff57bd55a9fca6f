package app.common.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import velrato.android.common.domain.sync.worker.SyncWorker

/**
 * Follows a sync's work: reports it while it runs, then its success or error, and stops observing
 * once the work has ended.
 */
class WorkStateObserver(
    private val workInfos: LiveData<List<WorkInfo>>,
    private val onSuccess: () -> Unit,
    private val onError: ((error: SyncWorker.SyncError) -> Unit)?,
    private val onInProgress: ((workInfo: WorkInfo) -> Unit)?
) : Observer<List<WorkInfo>> {
    override fun onChanged(infos: List<WorkInfo>?) {
        // A null or empty list changes nothing; only the first work is followed.
        val workInfo = infos?.firstOrNull() ?: return
        if (workInfo.state.isFinished) {
            // Removed before the callbacks run, so a finished work is reported once.
            workInfos.removeObserver(this)
        }
        when (workInfo.state) {
            WorkInfo.State.SUCCEEDED -> onSuccess()
            // A cancelled work is reported as an error too.
            WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> onError?.invoke(SyncWorker.SyncError.of(workInfo))
            else -> onInProgress?.invoke(workInfo)
        }
    }
}
