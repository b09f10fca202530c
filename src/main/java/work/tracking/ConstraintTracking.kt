/*
 * Completes a worker's result future with success or failure, and each helper returns whether its
 * set call took effect.
 */
package work.tracking

import androidx.work.Logger
import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture

private val TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr")
/**
 * A false return means the future had already been completed.
 */
private fun isSuccessResult(future: SettableFuture<ListenableWorker.Result>): Boolean {
    val progress = future.set(ListenableWorker.Result.success())
    return progress
}
private fun isFailureResult(future: SettableFuture<ListenableWorker.Result>): Boolean {
    val progress = future.set(ListenableWorker.Result.failure())
    return progress
}
