/*
 * Listens for AppLovin revenue messages and republishes each one as an IlrdProviderEvent on a
 * shared flow. subscribe first checks that the AppLovin classes load. It then resolves the
 * communicator, by reflection on newer SDKs, and registers one subscriber under the
 * max_revenue_events topic; unsubscribe removes that subscriber. createModel maps each received
 * message Bundle on a coroutine in the injected scope, and the result is emitted to events. The
 * _callback field holds the registered subscriber, so repeated subscribe calls register it once,
 * and unsubscribe clears it so a later subscribe registers again.
 */
package io.cloudx.sdk.internal.ilrd.provider

import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.applovin.communicator.AppLovinCommunicator
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.communicator.AppLovinCommunicatorSubscriber
import com.applovin.sdk.AppLovinSdk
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
import java.util.Locale

/**
 * accountName is used only to build the communicator id. scope and timeProvider have defaults, so
 * another coroutine scope or clock can be passed in.
 */
internal class ApplovinIlrd(
    private val context: Context,
    accountName: String,
    private val scope: CoroutineScope = ThreadUtils.createIOScope(ApplovinIlrd::class.java.simpleName),
    private val timeProvider: TimeProviderService = TimeProviderService(),
) : IlrdProvider {

    /**
     * The subscriber currently registered with the communicator, or null when none is registered;
     * unsubscribe must pass this same instance.
     */
    private var _callback: AppLovinCommunicatorSubscriber? = null

    override val platform = IlrdProvider.Platform.AppLovin

    /**
     * The lazy delegate defers reading _events until first access, after _events is initialized; a
     * plain initializer here would run before the _events line below.
     */
    override val events by lazy { _events.asSharedFlow() }

    /**
     * It has no replay and no buffer, so emit suspends until every current collector takes the
     * event, and an event emitted while nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<IlrdProviderEvent>()

    @VisibleForTesting
    val accountNameAsSnakeCase: String by lazy {
        accountName.replace(Regex("([a-z])([A-Z])"), "$1_$2") // "MyPublisher" -> "My_Publisher"
            .replace(Regex("\\s+"), "_") // "My Account" -> "My_Account"
            .lowercase() // "My_Publisher" -> "my_publisher"
    }

    private val communicator: AppLovinCommunicator by lazy {
        // From 13.2.0 the SDK gives the instance without a Context. Older SDKs need the Context
        // overload. The build links 13.1.0, which has only the Context overload, so the newer one
        // is looked up at run time.
        if (AppLovinSdk.VERSION_CODE >= SDK_VERSION_13_2) {
            // getInstance is static, so invoke takes a null receiver; the cast fails if the method
            // returns anything other than a communicator.
            AppLovinCommunicator::class.java.getMethod("getInstance").invoke(null) as AppLovinCommunicator
        } else {
            AppLovinCommunicator.getInstance(context)
        }
    }

    private fun createCallback() = object : AppLovinCommunicatorSubscriber {

        override fun getCommunicatorId(): String {
            // The id handed to the communicator is the snake-case account name.
            return accountNameAsSnakeCase
        }

        override fun onMessageReceived(message: AppLovinCommunicatorMessage) {
            // A coroutine launched in a cancelled scope would not run, so messages arriving after
            // cancellation are ignored here.
            if (!scope.isActive) {
                return
            }
            // Each message gets its own coroutine, so the SDK callback returns without waiting on
            // slow collectors.
            scope.launch {
                val event = createModel(message.messageData)
                _events.emit(event)
            }
        }
    }


    /**
     * Bundle keys are copied one to one, and getString gives null for absent keys. revenue is
     * checked with containsKey because getDouble would return 0.0 for a missing key. currencyCode
     * is never filled here.
     */
    private fun createModel(data: Bundle): IlrdProviderEvent {
        val adFormat = data.getString("ad_format")
        return IlrdProviderEvent(
            timestamp = timeProvider.currentTime(),
            platform = platform.name,
            revenue = if (data.containsKey("revenue")) data.getDouble("revenue") else null,
            currencyCode = null,
            precision = data.getString("precision"),
            countryCode = data.getString("country_code"),
            networkName = data.getString("network_name"),
            adUnitId = data.getString("max_ad_unit_id"),
            thirdPartyAdPlacementId = data.getString("third_party_ad_placement_id"),
            rawAdFormat = adFormat,
            adFormat = adFormat?.toAdType(),
            creativeId = data.getString("creative_id"),
            networkPlacement = data.getString("network_placement"),
            userSegment = data.getString("user_segment"),
            id = data.getString("id"),
        )
    }

    /**
     * Verifies that required classes are available before using them.
     */
    private fun verifyClassesAvailable() {
        // Touching these SDK classes makes a missing SDK throw here, inside the
        // caller's try.
        AppLovinSdk.VERSION
        AppLovinCommunicator::class.java
        AppLovinCommunicatorMessage::class.java
    }

    /**
     * The communicator is read inside the try, so a missing SDK class and a failing reflective
     * lookup both return a Failure. If a subscriber is already set, the call succeeds without
     * registering a second one.
     */
    override fun subscribe(): CXResult<Unit> {
        val communicator = try {
            verifyClassesAvailable()
            this.communicator
        } catch (e: Throwable) {
            return CXResult.Failure(e.toCloudXError())
        }
        if (_callback == null) {
            val callback = createCallback()
            _callback = callback
            communicator.subscribe(callback, MAX_REVENUE_EVENTS)
        }
        return Unit.toSuccess()
    }

    /**
     * With no subscriber set, this only checks the classes and succeeds without touching the
     * communicator. After success, _callback is null, so a later subscribe registers anew.
     */
    override fun unsubscribe(): CXResult<Unit> = try {
        verifyClassesAvailable()
        _callback?.let { communicator.unsubscribe(it, MAX_REVENUE_EVENTS) }
        _callback = null
        Unit.toSuccess()
    } catch (e: Throwable) {
        CXResult.Failure(e.toCloudXError())
    }

    companion object {
        private val logger = CXLogger.forComponent(ApplovinIlrd::class.java.simpleName)
        /**
         * Topic name passed to both subscribe and unsubscribe on the communicator; both calls must
         * use the same value.
         */
        private const val MAX_REVENUE_EVENTS = "max_revenue_events"

        // Introduced new API in SDK 13.2.0
        private const val SDK_VERSION_13_2 = 13020000

        private fun String.startsWithIgnoreCase(prefix: String) = startsWith(prefix, true)
        /**
         * Matches case-insensitive prefixes in order and the first match wins: "INTER" and
         * "interstitial" give Interstitial, and "AppOpen" gives AppOpen. An empty string or
         * "leader" matches nothing, logs a warning and returns null.
         */
        internal fun String.toAdType(): AdType? {
            return when {
                startsWithIgnoreCase("app_open") || startsWithIgnoreCase("appopen") -> AdType.AppOpen
                startsWithIgnoreCase("inter") -> AdType.Interstitial
                startsWithIgnoreCase("reward") -> AdType.Rewarded
                startsWithIgnoreCase("banner") -> AdType.AdView.Banner
                startsWithIgnoreCase("mrec") -> AdType.AdView.MREC
                startsWithIgnoreCase("native") -> AdType.Native
                else -> null.also { logger.w("Unknown AppLovin ad format: $this") }
            }
        }
    }
}
