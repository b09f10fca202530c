package io.cloudx.sdk.internal.ilrd.provider

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXRevenueData
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.ilrd.model.IlrdProviderEvent
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.toSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * ILRD provider for publisher-reported revenue data.
 *
 * Revenue data reported while subscribed is converted to [IlrdProviderEvent] and emitted to [events].
 */
internal class PublisherReportedIlrd(
    private val scope: CoroutineScope = ThreadUtils.createIOScope("PublisherReportedIlrd"),
    private val timeProvider: TimeProviderService = TimeProviderService(),
) : IlrdProvider {

    override val platform = IlrdProvider.Platform.PublisherReported

    /**
     * With no replay, events emitted while no collector is attached are lost; beyond 64 pending
     * events the oldest are discarded.
     */
    private val _events = MutableSharedFlow<IlrdProviderEvent>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override val events: SharedFlow<IlrdProviderEvent> by lazy { _events.asSharedFlow() }

    @Volatile
    private var subscribed: Boolean = false

    /**
     * Report a revenue event from external SDK
     *
     * Can be called before [subscribe]. Any reports before [subscribe] will be lost.
     *
     * @param data Publisher-reported revenue data
     * @return `true` if submitted, `false` if dropped (not subscribed or inactive scope)
     */
    fun report(data: CloudXRevenueData): Boolean {
        // Subscription is checked only at report time, so an event launched just before
        // unsubscribe may still be emitted or cancelled with the scope.
        if (!subscribed || !scope.isActive) {
            return false
        }
        // Emission runs on the scope rather than inline, so the caller never suspends; with 64
        // buffered slots and DROP_OLDEST, emit does not block on slow collectors.
        scope.launch {
            _events.emit(createModel(data))
        }
        return true
    }

    override fun subscribe(): CXResult<Unit> {
        subscribed = true
        return Unit.toSuccess()
    }

    override fun unsubscribe(): CXResult<Unit> {
        subscribed = false
        // Cancelling the scope is permanent: a later subscribe sets the flag, but report still
        // returns false because the scope is inactive.
        scope.cancel()
        return Unit.toSuccess()
    }

    /**
     * Converts [CloudXRevenueData] into model [IlrdProviderEvent].
     */
    private fun createModel(revenueData: CloudXRevenueData): IlrdProviderEvent {
        // Blank strings become null here, so a whitespace-only format yields no adType rather than
        // a warning.
        val adFormat = revenueData.adFormat.nullIfBlank()
        return IlrdProviderEvent(
            timestamp = timeProvider.currentTime(),
            platform = revenueData.platform.name,
            revenue = revenueData.revenue,
            currencyCode = revenueData.currencyCode.nullIfBlank(),
            precision = revenueData.precision?.name,
            countryCode = revenueData.countryCode.nullIfBlank(),
            networkName = revenueData.networkName.nullIfBlank(),
            adUnitId = revenueData.adUnitId.nullIfBlank(),
            thirdPartyAdPlacementId = revenueData.thirdPartyAdPlacementId.nullIfBlank(),
            rawAdFormat = adFormat,
            adFormat = adFormat?.toAdType(),
            creativeId = revenueData.creativeId.nullIfBlank(),
            networkPlacement = revenueData.networkPlacement.nullIfBlank(),
            userSegment = revenueData.userSegment.nullIfBlank(),
            null,
            isPublisherReported = true,
        )
    }

    companion object {
        private val logger: CloudXLogger = CXLogger.forComponent("PublisherReportedIlrd")

        /** Converts a blank string to `null` */
        private fun String?.nullIfBlank(): String? = this?.takeIf { it.isNotBlank() }

        /**
         * Matches an ad format string to [AdType] by prefix.
         */
        internal fun String.toAdType(): AdType? {
            return when {
                // Matching is by prefix, so "interstitial_video" maps to Interstitial and
                // "rewarded_inter" to Rewarded; app open is checked first, with and without the
                // underscore.
                startsWithIgnoreCase("app_open") || startsWithIgnoreCase("appopen") -> AdType.AppOpen
                startsWithIgnoreCase("inter") -> AdType.Interstitial
                startsWithIgnoreCase("reward") -> AdType.Rewarded
                startsWithIgnoreCase("banner") -> AdType.AdView.Banner
                startsWithIgnoreCase("mrec") -> AdType.AdView.MREC
                startsWithIgnoreCase("native") -> AdType.Native
                else -> {
                    // An unrecognised format is still reported with its raw adFormat; only adType
                    // is null.
                    logger.w("Unknown publisher-reported ad format: $this")
                    null
                }
            }
        }

        /**
         * Indicates whether current instance string starts with a given [prefix], ignoring case
         */
        private fun String.startsWithIgnoreCase(prefix: String): Boolean {
            return this.startsWith(prefix, ignoreCase = true)
        }
    }

}
