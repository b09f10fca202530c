package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import java.util.concurrent.CancellationException

/**
 * Awaits for completion of the task without blocking a thread.
 *
 * This suspending function is cancellable.
 * If the [Job] of the current coroutine is cancelled or completed while this suspending function is waiting, this function
 * stops waiting for the completion stage and throws [CancellationException].
 */
suspend fun <T> Task<T>.await(): T {
    // Passes no token source, so cancelling the coroutine stops the wait but never cancels the
    // task.
    return awaitInternal(null)
}

/**
 * Internal helper function for implementing task extension functions.
 * An optional [cancellationTokenSource] parameter allows cancellation of a [Task]
 * if the calling coroutine is cancelled.
 */
private suspend fun <T> Task<T>.awaitInternal(cancellationTokenSource: CancellationTokenSource?): T {
    // fast path
    if (isComplete) {
        // The exception is checked before isCanceled, so a failed task rethrows its own error
        // instead of a cancellation.
        val e = exception
        return if (e == null) {
            @Suppress("UNCHECKED_CAST")
            if (isCanceled) throw CancellationException("Task $this was cancelled normally.") else result as T
        } else {
            throw e
        }
    }

    // The task is still pending here, so the coroutine suspends until the listener resumes it
    // exactly once.
    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(DirectExecutor, OnCompleteListener {
            val e = it.exception
            if (e == null) {
                // A cancelled task with no exception cancels the continuation, and the caller sees
                // CancellationException.
                if (it.isCanceled) cont.cancel() else cont.resume(it.result)
            } else {
                cont.resumeWithException(e)
            }
        })

        // Only when a token source is given does coroutine cancellation propagate back and cancel
        // the task itself.
        if (cancellationTokenSource != null) cont.invokeOnCancellation { cancellationTokenSource.cancel() }
    }
}
