/*
 * Wraps calls into mediator provider code so that failures come back as CXResult failures or log
 * entries instead of escaping. Load and show first check a destroyed flag and read a thread
 * requirement. They then pass the work to dispatchMediatorOperation and check the flag again
 * before calling provider code. Load turns the provider's success and error callbacks into one
 * suspended result. Destroy runs at most once per AtomicBoolean and clears the listener before
 * destroying. These helpers catch LinkageError and Exception but let other Errors propagate.
 */
package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.mediator.CloudXMediatorThreadRequirement
import io.cloudx.sdk.toCloudXError
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Converts a callback-based mediator operation into a [CXResult]. Only the first
 * callback (or thrown failure) completes the result; later ones are ignored.
 */
private suspend fun <T> awaitMediatorResult(
    operation: String,
    start: (onSuccess: (T) -> Unit, onError: (CloudXError) -> Unit) -> Unit,
): CXResult<T> {
    // Suspends until complete is first called; if the caller is cancelled before that, a later
    // resume is dropped by the continuation.
    return suspendCancellableCoroutine { cont ->
        val completed = AtomicBoolean(false)

        fun complete(result: CXResult<T>) {
            // The compareAndSet allows only one resume, since resuming a continuation twice
            // throws.
            if (completed.compareAndSet(false, true)) {
                cont.resume(result)
            }
        }

        // start may call a callback synchronously or throw after already calling one; in that case
        // the flag makes the thrown failure a no-op.
        try {
            start(
                { complete(it.toSuccess()) },
                { error -> complete(error.toFailure()) },
            )
        } catch (e: LinkageError) {
            complete(e.toMediatorFailure(operation))
        } catch (e: Exception) {
            complete(e.toMediatorFailure(operation))
        }
    }
}

/**
 * Clears the listener before destroy and swallows only recoverable provider
 * teardown failures. Throwable is intentionally avoided; non-recoverable JVM
 * errors should still propagate.
 */
internal fun destroyMediatorOnce(
    destroyed: AtomicBoolean,
    logger: io.cloudx.sdk.CloudXLogger,
    clearListener: () -> Unit,
    destroy: () -> Unit,
) {
    // Later calls with the same flag return at once, so a repeated destroy runs clearListener and
    // destroy only once.
    if (!destroyed.compareAndSet(false, true)) return

    // Each step is guarded on its own, so a throwing clearListener still lets destroy run.
    runMediatorSafely(logger, operation = "clear listener", clearListener)
    runMediatorSafely(logger, operation = "destroy", destroy)
}

private fun destroyedMediatorFailure(): CXResult.Failure =
    CloudXErrorCode.MEDIATOR_INTERNAL_ERROR.toFailure("Mediator wrapper destroyed")

/**
 * Returns null when block completes normally; otherwise it returns an error naming the operation.
 */
private inline fun mediatorErrorOrNull(
    operation: String,
    block: () -> Unit,
): CloudXError? =
    try {
        block()
        null
    } catch (e: LinkageError) {
        e.toMediatorError(operation)
    } catch (e: Exception) {
        e.toMediatorError(operation)
    }

private inline fun runMediatorSafely(
    logger: CloudXLogger,
    operation: String,
    block: () -> Unit,
) {
    val error = mediatorErrorOrNull(operation, block)

    if (error != null) {
        // The error is logged and not rethrown.
        logger.e(error.formattedMessage, error.cause)
    }
}

/**
 * Readiness may be implemented by provider code, so failures are logged and
 * reported as not ready instead of leaking into wrapper state.
 */
internal inline fun readMediatorReadiness(
    logger: CloudXLogger,
    isDestroyed: () -> Boolean,
    isReady: () -> Boolean,
): Boolean {
    // A destroyed wrapper reports not ready without touching provider code.
    if (isDestroyed()) return false

    return try {
        isReady()
    } catch (e: LinkageError) {
        logger.e("Failed to read mediator readiness", e)
        false
    } catch (e: Exception) {
        logger.e("Failed to read mediator readiness", e)
        false
    }
}

internal suspend fun <T> runMediatorLoad(
    isDestroyed: () -> Boolean,
    threadRequirement: () -> CloudXMediatorThreadRequirement,
    start: (onSuccess: (T) -> Unit, onError: (CloudXError) -> Unit) -> Unit,
): CXResult<T> {
    // Checking here skips even reading the thread requirement after destroy.
    if (isDestroyed()) return destroyedMediatorFailure()

    return try {
        val requirement = threadRequirement()
        dispatchMediatorOperation(requirement) {
            // Checked again because destroy can happen between dispatch and the moment this block
            // runs.
            if (isDestroyed()) return@dispatchMediatorOperation destroyedMediatorFailure()
            awaitMediatorResult<T>("load", start)
        }
    } catch (e: CancellationException) {
        // Rethrows if the caller itself was cancelled; only a cancellation raised while the caller
        // is still active becomes a load failure.
        currentCoroutineContext().ensureActive()
        e.toMediatorFailure("load")
    } catch (e: LinkageError) {
        e.toMediatorFailure("load")
    } catch (e: Exception) {
        e.toMediatorFailure("load")
    }
}

internal suspend fun runMediatorShow(
    isDestroyed: () -> Boolean,
    threadRequirement: () -> CloudXMediatorThreadRequirement,
    show: () -> Unit,
): CXResult<Unit> {
    if (isDestroyed()) return destroyedMediatorFailure()

    return try {
        val requirement = threadRequirement()
        dispatchMediatorOperation(requirement) {
            if (isDestroyed()) return@dispatchMediatorOperation destroyedMediatorFailure()
            // Success means show() returned without throwing; no provider callback is awaited.
            show()
            Unit.toSuccess()
        }
    } catch (e: CancellationException) {
        currentCoroutineContext().ensureActive()
        e.toMediatorFailure("show")
    } catch (e: LinkageError) {
        e.toMediatorFailure("show")
    } catch (e: Exception) {
        e.toMediatorFailure("show")
    }
}

/**
 * For example, an IllegalStateException with a null message during "show" gives "Mediator show
 * threw: IllegalStateException".
 */
private fun Throwable.toMediatorError(operation: String): CloudXError =
    CloudXErrorCode.MEDIATOR_INTERNAL_ERROR.toCloudXError(
        "Mediator $operation threw: ${message ?: javaClass.simpleName}", this
    )

private fun Throwable.toMediatorFailure(operation: String): CXResult.Failure =
    toMediatorError(operation).toFailure()
