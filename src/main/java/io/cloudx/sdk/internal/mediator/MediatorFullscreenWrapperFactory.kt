/*
 * Builds app-open, interstitial and rewarded wrappers for one mediator attempt from previously
 * resolved factories. Each public method looks up the factory by the attempt's mediator name and
 * builds type-specific params from the application context, ad unit id, server extras and a
 * component label. It then asks the factory for a mediator and wraps it together with the
 * lifecycle tracker. Everything runs inside create, so a throwing factory becomes a
 * MEDIATOR_INTERNAL_ERROR failure and a missing factory becomes a MEDIATOR_INITIALIZATION_ERROR
 * failure. Callers therefore get a CXResult rather than an exception, except for cancellation.
 */
package io.cloudx.sdk.internal.mediator

import android.content.Context
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.ads.fullscreen.appopen.AppOpenWrapper
import io.cloudx.sdk.internal.ads.fullscreen.interstitial.InterstitialWrapper
import io.cloudx.sdk.internal.ads.fullscreen.rewarded.RewardedWrapper
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import java.util.concurrent.CancellationException

/**
 * Factory for creating fullscreen ad wrappers.
 */
internal class MediatorFullscreenWrapperFactory(
    context: Context,
    private val factories: MediatorFactories
) {

    /**
     * Only the application context is kept and passed to mediators, so this factory holds no
     * reference to a shorter-lived context it was given.
     */
    private val appContext = context.applicationContext

    /**
     * Executes a mediator ad wrapper creation block and converts both Kotlin exceptions and Java
     * linkage errors into a mediator failure result.
     */
    private inline fun <T> create(
        attempt: Config.MediatorAttempt,
        block: () -> CXResult<T>
    ): CXResult<T> {
        // Inline, so the block's code, including factory.create, runs within this try.
        return try {
            block()
        } catch (e: CancellationException) {
            // Must come before the Exception catch, because this CancellationException is an
            // Exception subclass. Rethrowing lets coroutine cancellation propagate instead of
            // turning into a failure result.
            throw e
        } catch (e: LinkageError) {
            // LinkageError is an Error, not an Exception, so it needs its own catch. It covers
            // cases such as a mediator module whose classes fail to link at runtime. Other Errors
            // still propagate.
            failedCreation(attempt, e)
        } catch (e: Exception) {
            failedCreation(attempt, e)
        }
    }

    /**
     * Creates a mediator failure result for an ad wrapper factory error.
     */
    private fun failedCreation(attempt: Config.MediatorAttempt, error: Throwable): CXResult.Failure =
        CloudXErrorCode.MEDIATOR_INTERNAL_ERROR.toFailure(
            "Failed to create ${attempt.mediatorName} mediator: ${error.message ?: error.javaClass.simpleName}",
            error,
        )

    /**
     * Creates a mediator failure result for a missing mediator feature.
     */
    private fun unavailable(
        attempt: Config.MediatorAttempt,
        reason: String
    ): CXResult.Failure =
        CloudXErrorCode.MEDIATOR_INITIALIZATION_ERROR.toFailure(
            "${attempt.mediatorName} mediator $reason",
        )

    /**
     * Creates an app-open wrapper for [attempt].
     */
    fun createAppOpen(
        adUnitId: String,
        attempt: Config.MediatorAttempt,
        adLifecycleTracker: MediatorAdLifecycleTracker
    ): CXResult<AppOpenWrapper> = create(attempt) {
        // A missing map entry makes the let yield null, so the elvis falls through to the "has no
        // app-open factory" failure. For a name "foo" the component label is "fooAppOpenMediator".
        factories.appOpens[attempt.mediatorName]
            ?.let { factory ->
                val mediator = factory.create(
                    MediatorParamsFactory.createAppOpenParams(
                        context = appContext,
                        adUnitId = adUnitId,
                        serverExtras = attempt.mediatorExtras,
                        component = "${attempt.mediatorName}AppOpenMediator"
                    )
                )

                // The wrapper pairs the CloudX ad unit id and mediator name with the created
                // mediator, so lifecycle events can be attributed to both.
                AppOpenMediatorWrapper(
                    cloudXAdUnitId = adUnitId,
                    mediatorName = attempt.mediatorName,
                    mediator = mediator,
                    adLifecycleTracker = adLifecycleTracker
                ).toSuccess()
            }
            ?: unavailable(attempt, "has no app-open factory")
    }

    /**
     * Creates an interstitial wrapper for [attempt].
     */
    fun createInterstitial(
        adUnitId: String,
        attempt: Config.MediatorAttempt,
        adLifecycleTracker: MediatorAdLifecycleTracker
    ): CXResult<InterstitialWrapper> = create(attempt) {
        // Same flow as app-open. A missing interstitial factory gives an initialization failure,
        // while an exception from factory.create gives an internal-error failure through create.
        factories.interstitials[attempt.mediatorName]
            ?.let { factory ->
                val mediator = factory.create(
                    MediatorParamsFactory.createInterstitialParams(
                        context = appContext,
                        adUnitId = adUnitId,
                        serverExtras = attempt.mediatorExtras,
                        component = "${attempt.mediatorName}InterstitialMediator"
                    )
                )

                // Same wrapping as app-open, with an interstitial-specific wrapper type.
                InterstitialMediatorWrapper(
                    cloudXAdUnitId = adUnitId,
                    mediatorName = attempt.mediatorName,
                    mediator = mediator,
                    adLifecycleTracker = adLifecycleTracker
                ).toSuccess()
            }
            ?: unavailable(attempt, "has no interstitial factory")
    }

    /**
     * Creates a rewarded wrapper for [attempt].
     */
    fun createRewarded(
        adUnitId: String,
        attempt: Config.MediatorAttempt,
        adLifecycleTracker: MediatorAdLifecycleTracker
    ): CXResult<RewardedWrapper> = create(attempt) {
        // Same flow as the other two. Only the factory map, the params builder, the wrapper type
        // and the "RewardedMediator" label differ.
        factories.rewardedAds[attempt.mediatorName]
            ?.let { factory ->
                val mediator = factory.create(
                    MediatorParamsFactory.createRewardedParams(
                        context = appContext,
                        adUnitId = adUnitId,
                        serverExtras = attempt.mediatorExtras,
                        component = "${attempt.mediatorName}RewardedMediator",
                    )
                )

                // Same wrapping as app-open, with a rewarded-specific wrapper type.
                RewardedMediatorWrapper(
                    cloudXAdUnitId = adUnitId,
                    mediatorName = attempt.mediatorName,
                    mediator = mediator,
                    adLifecycleTracker = adLifecycleTracker
                ).toSuccess()
            }
            ?: unavailable(attempt, "has no rewarded factory")
    }
}
