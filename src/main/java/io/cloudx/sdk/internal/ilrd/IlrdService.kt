/*
 * Merges revenue events from several ILRD providers into one shared flow. For each provider,
 * subscribe launches a coroutine in scope that re-emits the provider's events into events, then
 * asks the provider to subscribe. If that fails, the forwarding job is cancelled and a warning is
 * logged. unsubscribe only asks each provider to stop and logs any failure.
 */
package io.cloudx.sdk.internal.ilrd

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.ilrd.model.IlrdProviderEvent
import io.cloudx.sdk.internal.ilrd.provider.IlrdProvider
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class IlrdService(
    private val providers: Map<IlrdProvider.Platform, IlrdProvider>,
    private val scope: CoroutineScope = ThreadUtils.createIOScope(TAG),
) {

    private val logger: CloudXLogger = CXLogger.forComponent(TAG)

    /**
     * No replay and no buffer, so an event emitted while nothing collects events is lost.
     */
    private val _events = MutableSharedFlow<IlrdProviderEvent>()
    val events = _events.asSharedFlow()

    companion object {
        private const val TAG = "IlrdService"
    }

    fun subscribe(): CXResult<Unit> {
        // Stays false for an empty providers map, so subscribing with zero providers returns the
        // failure.
        var anySuccess = false
        for (provider in providers.values) {
            // Start forwarding before subscribing so no early event is missed
            val job = scope.launch(start = CoroutineStart.UNDISPATCHED) {
                provider.events.collect { event ->
                    _events.emit(event)
                }
            }
            when (val result = provider.subscribe()) {
                is CXResult.Success -> anySuccess = true
                is CXResult.Failure -> {
                    // Stops this provider's forwarding coroutine, which would otherwise keep
                    // collecting in scope.
                    job.cancel()
                    logger.w("ILRD provider ${provider.platform} failed to subscribe: ${result.error.formattedMessage}")
                }
            }
        }
        return if (anySuccess) Unit.toSuccess()
        else CloudXErrorCode.INTERNAL_ERROR.toFailure("All ILRD providers failed to subscribe")
    }

    fun unsubscribe() {
        for (provider in providers.values) {
            when (val result = provider.unsubscribe()) {
                is CXResult.Success -> Unit
                is CXResult.Failure -> logger.w("ILRD provider ${provider.platform} failed to unsubscribe: ${result.error.formattedMessage}")
            }
        }
    }
}
