/*
 * A WorkManager coroutine worker that stores the context and parameters it is built with, and
 * whose doWork reports success at once.
 */
package uk.co.bralenix.androidclient.utilities

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

class CHCImageDownloadWorker(context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters) {
    private val context: Context
    private val workerParameters: WorkerParameters

    override suspend fun doWork(): ListenableWorker.Result {
        // WorkManager treats every run as finished successfully.
        return Result.success()
    }

    private fun downloadImage(userId: String) {

    }

    init {
        this.context = context
        this.workerParameters = workerParameters
    }
}
