/*
 * Builds a NativeWrapper for one mediator attempt. It picks the native factory registered under
 * the attempt's mediator name. It then creates the mediator from params built from the application
 * context and server extras, and wraps it with the tracker, placement and time provider. Every
 * failure is returned as a CXResult failure instead of thrown, except cancellation.
 */
package io.cloudx.sdk.internal.mediator

import android.content.Context
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.ads.nativead.NativeWrapper
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import java.util.concurrent.CancellationException

internal class MediatorNativeWrapperFactory(
    context: Context,
    private val factories: MediatorFactories,
    private val timeProvider: TimeProviderService,
) {
    /**
     * Only the application context is kept, so the context passed in is not retained past
     * construction.
     */
    private val appContext = context.applicationContext

    /**
     * When the error has no message, its simple class name is used, e.g. "Failed to create foo
     * native mediator: NoClassDefFoundError".
     */
    private fun failedCreation(
        attempt: Config.MediatorAttempt,
        error: Throwable,
    ) = CloudXErrorCode.MEDIATOR_INTERNAL_ERROR.toFailure(
        "Failed to create ${attempt.mediatorName} native mediator: ${error.message ?: error.javaClass.simpleName}",
        error,
    )

    fun create(
        adUnitId: String,
        attempt: Config.MediatorAttempt,
        tracker: MediatorAdLifecycleTracker,
        placement: String?,
        customData: String?,
    ): CXResult<NativeWrapper> = try {
        // A missing factory is reported as an initialization error, separate from the internal
        // error used when creation throws.
        val nativeFactory = factories.nativeAds[attempt.mediatorName]
            ?: return CloudXErrorCode.MEDIATOR_INITIALIZATION_ERROR.toFailure(
                "${attempt.mediatorName} mediator has no native factory",
            )
        val mediator = nativeFactory.create(
            MediatorParamsFactory.createNativeParams(
                context = appContext,
                adUnitId = adUnitId,
                serverExtras = attempt.mediatorExtras,
                component = "${attempt.mediatorName}NativeMediator",
            ),
        )
        CXResult.Success(
            NativeMediatorWrapper(
                cloudXAdUnitId = adUnitId,
                mediatorName = attempt.mediatorName,
                mediator = mediator,
                tracker = tracker,
                placement = placement,
                customData = customData,
                timeProvider = timeProvider,
            ),
        )
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation propagates instead of being reported as a
        // creation failure.
        throw e
    } catch (e: LinkageError) {
        failedCreation(attempt, e)
    } catch (e: Exception) {
        failedCreation(attempt, e)
    }
}
