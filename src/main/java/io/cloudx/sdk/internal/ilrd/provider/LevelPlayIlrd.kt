/*
 * Receives LevelPlay impression callbacks and republishes each one as an IlrdProviderEvent on a
 * shared flow. subscribe checks that the LevelPlay classes load and then adds one listener to
 * LevelPlay; unsubscribe removes it. createModel maps each callback on a coroutine in the injected
 * scope, and the result is emitted to events. The _callback field holds the added listener, so
 * repeated subscribe calls add it once, and unsubscribe clears it for a later subscribe.
 */
package io.cloudx.sdk.internal.ilrd.provider

import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.ilrd.model.IlrdProviderEvent
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.toSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class LevelPlayIlrd(
    private val scope: CoroutineScope = ThreadUtils.createIOScope(LevelPlayIlrd::class.java.simpleName),
    private val timeProvider: TimeProviderService = TimeProviderService(),
) : IlrdProvider {

    /**
     * The listener currently added to LevelPlay, or null when none is added; removal needs this
     * same instance.
     */
    private var _callback: LevelPlayImpressionDataListener? = null

    override val platform = IlrdProvider.Platform.LevelPlay

    /**
     * The lazy delegate defers reading _events until after it is initialized on the line below.
     */
    override val events by lazy { _events.asSharedFlow() }

    /**
     * It has no replay and no buffer, so an impression emitted while nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<IlrdProviderEvent>()

    private fun createCallback() = object : LevelPlayImpressionDataListener {
        override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
            // Callbacks arriving after the scope is cancelled are ignored, since a launched
            // coroutine would not run.
            if (!scope.isActive) {
                return
            }
            // Each impression gets its own coroutine, so the LevelPlay callback does not wait on
            // collectors.
            scope.launch {
                val event = createModel(impressionData)
                _events.emit(event)
            }
        }
    }

    /**
     * nullIfBlank turns blank strings into null, so an adFormat of " " leaves both rawAdFormat and
     * adFormat null and skips toAdType and its warning. revenue is copied as given, and
     * currencyCode is never filled here.
     */
    private fun createModel(data: LevelPlayImpressionData): IlrdProviderEvent {
        val adFormat = data.adFormat.nullIfBlank()
        return IlrdProviderEvent(
            timestamp = timeProvider.currentTime(),
            platform = platform.name,
            revenue = data.revenue,
            currencyCode = null,
            precision = data.precision.nullIfBlank(),
            countryCode = data.country.nullIfBlank(),
            networkName = data.adNetwork.nullIfBlank(),
            adUnitId = data.mediationAdUnitId.nullIfBlank(),
            thirdPartyAdPlacementId = data.instanceId.nullIfBlank(),
            rawAdFormat = adFormat,
            adFormat = adFormat?.toAdType(),
            creativeId = data.creativeId.nullIfBlank(),
            networkPlacement = data.instanceName.nullIfBlank(),
            userSegment = data.segmentName.nullIfBlank(),
            id = data.auctionId.nullIfBlank(),
        )
    }

    /**
     * Verifies that required classes are available before using them.
     */
    private fun verifyClassesAvailable() {
        // Touching LevelPlay and loading the two impression types by name throws when the SDK is
        // absent; the callers' try turns that into a Failure.
        LevelPlay.javaClass
        Class.forName("com.unity3d.mediation.impression.LevelPlayImpressionData")
        Class.forName("com.unity3d.mediation.impression.LevelPlayImpressionDataListener")
    }

    /**
     * The whole body is inside the try, so a throw from adding the listener also returns a
     * Failure. If a listener is already stored, the call succeeds without adding another.
     */
    override fun subscribe(): CXResult<Unit> = try {
        verifyClassesAvailable()

        if (_callback == null) {
            val callback = createCallback()
            _callback = callback
            LevelPlay.addImpressionDataListener(callback)
        }

        Unit.toSuccess()
    } catch (e: Throwable) {
        CXResult.Failure(e.toCloudXError())
    }

    /**
     * Removes the stored listener if there is one and then clears it, so calling this twice, or
     * before subscribe, just succeeds.
     */
    override fun unsubscribe(): CXResult<Unit> = try {
        verifyClassesAvailable()
        _callback?.let { LevelPlay.removeImpressionDataListener(it) }
        _callback = null
        Unit.toSuccess()
    } catch (e: Throwable) {
        CXResult.Failure(e.toCloudXError())
    }

    companion object {
        private val logger = CXLogger.forComponent(LevelPlayIlrd::class.java.simpleName)

        /**
         * Null, empty and whitespace-only strings all give null; any other string is returned
         * unchanged.
         */
        private fun String?.nullIfBlank() = if (this.isNullOrBlank()) null else this
        private fun String.startsWithIgnoreCase(prefix: String) = startsWith(prefix, true)
        /**
         * Matches case-insensitive prefixes in order and the first match wins: "Rewarded" gives
         * Rewarded and "MREC" gives MREC, while "leader" logs a warning and returns null.
         */
        internal fun String.toAdType(): AdType? {
            return when {
                startsWithIgnoreCase("app_open") || startsWithIgnoreCase("appopen") -> AdType.AppOpen
                startsWithIgnoreCase("inter") -> AdType.Interstitial
                startsWithIgnoreCase("reward") -> AdType.Rewarded
                startsWithIgnoreCase("banner") -> AdType.AdView.Banner
                startsWithIgnoreCase("mrec") -> AdType.AdView.MREC
                startsWithIgnoreCase("native") -> AdType.Native
                else -> null.also { logger.w("Unknown LevelPlay ad format: $this") }
            }
        }
    }
}
