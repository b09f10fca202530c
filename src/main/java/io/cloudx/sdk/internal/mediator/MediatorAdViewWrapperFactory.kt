/*
 * Builds ad-view (banner) wrappers for a mediator attempt. It looks up the attempt's ad-view
 * factory by mediator name, asks it for a mediator built from ad-view params, and wraps that
 * mediator with the caller's tracker and container. Every outcome is returned as a CXResult
 * failure except coroutine cancellation, which is rethrown.
 */
package io.cloudx.sdk.internal.mediator

import android.content.Context
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.adapter.CloudXAdViewSize
import io.cloudx.sdk.internal.ads.banner.AdViewWrapper
import io.cloudx.sdk.internal.ads.banner.CXAdViewContainer
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import java.util.concurrent.CancellationException

/**
 * Resolves a [io.cloudx.sdk.mediator.CloudXAdViewMediatorFactory] from the
 * [MediatorFactories] and wraps the produced mediator in an [AdViewMediatorWrapper].
 */
internal class MediatorAdViewWrapperFactory(
    context: Context,
    private val factories: MediatorFactories,
) {

    /**
     * The application context is stored instead of the given one, so mediators never receive a
     * short-lived context such as an Activity.
     */
    private val appContext = context.applicationContext

    fun create(
        adUnitId: String,
        size: CloudXAdViewSize,
        attempt: Config.MediatorAttempt,
        tracker: MediatorAdLifecycleTracker,
        container: CXAdViewContainer,
        placement: String?,
        customData: String?,
    ): CXResult<AdViewWrapper> {
        return try {
            // A name with no registered factory returns an initialization failure instead of
            // throwing.
            val factory = factories.adViews[attempt.mediatorName]
                ?: return CloudXErrorCode.MEDIATOR_INITIALIZATION_ERROR.toFailure("${attempt.mediatorName} mediator has no ad-view factory")

            // The component label is the mediator name plus a suffix; for a name "X" it becomes
            // "XAdViewMediator".
            val mediator = factory.create(
                MediatorParamsFactory.createAdViewParams(
                    context = appContext,
                    adUnitId = adUnitId,
                    adViewSize = size,
                    serverExtras = attempt.mediatorExtras,
                    component = attempt.mediatorName + "AdViewMediator",
                ),
            )

            CXResult.Success(
                AdViewMediatorWrapper(
                    cloudXAdUnitId = adUnitId,
                    mediatorName = attempt.mediatorName,
                    mediator = mediator,
                    adLifecycleTracker = tracker,
                    container = container,
                    placement = placement,
                    customData = customData,
                ),
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being turned into a
            // failure result.
            throw e
        } catch (e: LinkageError) {
            // LinkageError is an Error, not an Exception, so it needs its own catch;
            // NoClassDefFoundError from a missing adapter class is one such case.
            failedCreation(attempt, e)
        } catch (e: Exception) {
            failedCreation(attempt, e)
        }
    }

    /**
     * When the throwable has no message, its class's simple name is used; the throwable is also
     * passed along as the cause.
     */
    private fun failedCreation(attempt: Config.MediatorAttempt, error: Throwable) = CloudXErrorCode.MEDIATOR_INTERNAL_ERROR.toFailure(
        "Failed to create ${attempt.mediatorName} mediator: ${error.message ?: error::class.java.simpleName}",
        error,
    )
}
