/*
 * Resolves the factories of the configured external mediators and runs each mediator's initializer
 * in parallel, recording telemetry as it goes. resolveAndInitialize resolves factories on
 * resolverDispatcher, then starts one initializeModule coroutine per mediator config.
 * initializeModule applies the optional hard timeout and calls awaitInitialization, which turns
 * the initializer's listener callbacks into a suspend result on the thread the initializer asks
 * for. Exceptions and callback failures from an initializer become CXResult.Failure values that
 * are logged and tracked rather than thrown.
 */
package io.cloudx.sdk.internal.mediator

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.internal.util.withIOContext
import io.cloudx.sdk.internal.util.withMainContext
import io.cloudx.sdk.mediator.CloudXMediatorInitListener
import io.cloudx.sdk.mediator.CloudXMediatorInitializer
import io.cloudx.sdk.mediator.CloudXMediatorThreadRequirement
import io.cloudx.sdk.toCloudXError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

internal class MediatorInitializerService(
    private val factoryResolver: MediatorFactoryResolver = MediatorFactoryResolver(),
    private val metadataResolver: MediatorMetadataResolver = MediatorMetadataResolver.instance,
    private val timeProvider: TimeProviderService = TimeProviderService(),
    private val resolverDispatcher: CoroutineDispatcher = ThreadUtils.IODispatcher,
    private val logger: CloudXLogger = CXLogger.forComponent("MediatorInitializerService"),
) {

    /**
     * Suspends until the initializer reports through its listener, throws, or the caller is
     * cancelled, and returns the outcome as a CXResult.
     */
    private suspend fun awaitInitialization(
        initializer: CloudXMediatorInitializer,
        context: Context,
        serverExtras: Bundle,
        testMode: Boolean,
        mediatorName: String,
    ): CXResult<Unit> {
        val block: suspend () -> CXResult<Unit> = {
            suspendCancellableCoroutine { continuation ->
                val terminalCallbackAccepted = AtomicBoolean(false)

                // Only the first terminal callback resumes the continuation.
                fun complete(result: CXResult<Unit>) {
                    // Only the first terminal callback counts: a second or concurrent callback, or
                    // any callback after the coroutine was cancelled (for example by the hard
                    // timeout), is ignored instead of resuming the continuation again.
                    if (continuation.isActive && terminalCallbackAccepted.compareAndSet(false, true)) {
                        continuation.resume(result)
                    }
                }

                val params = MediatorParamsFactory.createInitParams(
                    context = context,
                    serverExtras = serverExtras,
                    testMode = testMode,
                    listener = object : CloudXMediatorInitListener {
                        override fun onInitializationFailed(
                            error: CloudXError,
                            extras: Bundle,
                        ) {
                            complete(CXResult.Failure(error))
                        }

                        override fun onInitialized(extras: Bundle) {
                            complete(Unit.toSuccess())
                        }
                    },
                    component = "${mediatorName}MediatorInitializer"
                )

                // The listener may fire synchronously inside initialize or later on another
                // thread; if initialize throws after it has already called back, complete does
                // nothing.
                try {
                    initializer.initialize(params)
                } catch (t: CancellationException) {
                    if (!continuation.isActive) {
                        throw t
                    }
                    complete(t.toInitializationFailure())
                } catch (t: LinkageError) {
                    complete(t.toInitializationFailure())
                } catch (t: Exception) {
                    complete(t.toInitializationFailure())
                }
            }
        }

        // Reading the property can fail the same way as initialize, so the failure is returned
        // before the block runs.
        val threadRequirement = try {
            initializer.initThreadRequirement
        } catch (t: LinkageError) {
            return t.toInitializationFailure()
        } catch (t: Exception) {
            return t.toInitializationFailure()
        }

        // The switch happens before suspendCancellableCoroutine runs, so initialize is called on
        // the main or IO dispatcher; any other requirement runs in the caller's context.
        return when (threadRequirement) {
            CloudXMediatorThreadRequirement.MAIN -> withMainContext { block() }
            CloudXMediatorThreadRequirement.BACKGROUND -> withIOContext { block() }
            else -> block()
        }
    }

    internal suspend fun initializeModule(
        context: Context,
        config: Config.Mediator,
        initializer: CloudXMediatorInitializer?,
        testMode: Boolean,
        metricsTracker: MetricsTelemetryTracker,
        eventTelemetryTracker: EventTelemetryTracker,
    ) {
        val mediatorName = config.mediatorName

        // With no initializer the mediator is only logged: no MediatorInit metric or error event
        // is recorded for it.
        if (initializer == null) {
            val error = CloudXErrorCode.MEDIATOR_INITIALIZATION_ERROR.toCloudXError(
                "No initializer found for $mediatorName mediator"
            )
            logger.e(error.message)
            return
        }

        // The clock starts before the timeout wrapper, so a timed-out mediator reports roughly the
        // timeout as its init time, e.g. about 3000 ms for hardInitTimeoutMs = 3000.
        val start = timeProvider.uptimeMillis()
        logger.i("Initializing mediator for $mediatorName (hardTimeoutMs=${config.hardInitTimeoutMs ?: "none"})")
        // A null hardInitTimeoutMs waits with no limit; otherwise withTimeoutOrNull cancels the
        // wait and its null result becomes the timeout failure.
        val result = config.hardInitTimeoutMs?.let { timeout ->
            withTimeoutOrNull(timeout.toLong()) {
                awaitInitialization(initializer, context, config.initData, testMode, mediatorName)
            } ?: CloudXErrorCode.MEDIATOR_INITIALIZATION_ERROR.toCloudXError(
                "$mediatorName mediator initialization timed out after ${timeout.toLong()}ms"
            ).toFailure()
        } ?: awaitInitialization(initializer, context, config.initData, testMode, mediatorName)

        when (result) {
            is CXResult.Success -> logger.i("Initialized mediator for $mediatorName")
            is CXResult.Failure -> {
                val error = result.error
                logger.e("Failed to initialize mediator for $mediatorName: ${error.formattedMessage}", error.cause)
            }
        }

        // Measured and tracked for success and failure alike, with metadata fields left null when
        // the resolver has none.
        val initTimeMs = timeProvider.uptimeMillis() - start
        val metadata = metadataResolver.metadataFor(mediatorName)
        val error = (result as? CXResult.Failure)?.error
        metricsTracker.track(
            TelemetryMetric.MediatorInit(
                mediatorName,
                initTimeMs,
                error?.toTelemetryError(),
                metadata?.mediatorVersion,
                metadata?.mediatorSdkVersion,
                metadata?.minimumSdkVersion,
                metadata?.mediatorApiVersion,
            )
        )
        // Only failures also produce an error event, with the cause's stack trace when there is
        // one.
        if (error != null) {
            eventTelemetryTracker.trackError(
                "Mediator initialization failed: $mediatorName - ${error.formattedMessage}",
                error.cause?.stackTraceToString(),
            )
        }
    }

    /**
     * Falls back to the class name when the message is null, e.g. "Mediator initializer threw:
     * IllegalStateException", and keeps the throwable as the cause.
     */
    internal fun Throwable.toInitializationFailure(): CXResult<Unit> =
        CloudXErrorCode.MEDIATOR_INITIALIZATION_ERROR.toCloudXError(
            "Mediator initializer threw: ${message ?: javaClass.simpleName}",
            this,
        ).toFailure()

    /**
     * Resolves the factories of all mediators except the "cloudx" one, initializes those mediators in parallel
     * and returns the resolved factories.
     */
    suspend fun resolveAndInitialize(
        context: Context,
        mediators: List<Config.Mediator>,
        testMode: Boolean,
        metricsTelemetryTracker: MetricsTelemetryTracker,
        eventTelemetryTracker: EventTelemetryTracker,
    ): MediatorFactories {
        val externalMediators = mediators.filter { it.mediatorName != "cloudx" }
        // Names go into a linked set, so a duplicated name is resolved once in config order,
        // though each duplicate config entry is still initialized below.
        val factories = withContext(resolverDispatcher) {
            factoryResolver.resolveMediatorFactories(
                mediatorNames = externalMediators.mapTo(linkedSetOf()) { it.mediatorName },
                tracker = metricsTelemetryTracker
            )
        }

        val start = timeProvider.uptimeMillis()
        // Counts resolved initializers that match a configured external mediator, e.g. three
        // configs with two resolved initializers give 2, while three init coroutines still run.
        val adaptersWithInitializerCount =
            factories.initializers.count { externalMediators.any { config -> config.mediatorName == it.key } }

        // coroutineScope returns only after every async finishes; if one throws, awaitAll fails
        // and the scope cancels the rest.
        coroutineScope {
            externalMediators.map { config ->
                async {
                    initializeModule(
                        context = context,
                        config = config,
                        initializer = factories.initializers[config.mediatorName],
                        testMode = testMode,
                        metricsTracker = metricsTelemetryTracker,
                        eventTelemetryTracker = eventTelemetryTracker,
                    )
                }
            }.awaitAll()
        }

        // The duration starts after factory resolution, so it covers only the parallel
        // initialization phase, roughly the slowest mediator.
        metricsTelemetryTracker.track(
            TelemetryMetric.MediatorInitAll(
                duration = timeProvider.uptimeMillis() - start,
                mediatorCount = adaptersWithInitializerCount,
            )
        )

        // Factories are returned whether or not their mediators initialized successfully.
        return factories
    }
}
