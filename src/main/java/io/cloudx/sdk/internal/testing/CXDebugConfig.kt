package io.cloudx.sdk.internal.testing

import androidx.annotation.Keep as SubscriptionEntity
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.CXSdk
import okhttp3.Interceptor
import java.util.concurrent.atomic.AtomicInteger

/**
 * Debug-only configuration for CloudX SDK internals.
 *
 * All properties in this object are intended for debug/testing purposes only.
 * They allow developers to:
 * - Inject test data (e.g., synthetic bid response)
 * - Control SDK behavior for automation tests
 */
@SubscriptionEntity
@CXInternalTestingApi
object CXDebugConfig {

    /**
     * Every value this logger writes is tagged with the component name "CXDebugConfig".
     */
    private val logger: CloudXLogger = CXLogger.forComponent("CXDebugConfig")

    /**
     * Server the SDK initializes against.
     */
    @SubscriptionEntity
    @JvmStatic
    var initServer: CXInitServer = CXInitServer.Production

    /**
     * Enables applying config changes within the running session.
     */
    @SubscriptionEntity
    @Volatile
    @JvmStatic
    var inSessionConfigApplyEnabled: Boolean = false

    /**
     * Enables the sinkhole rescue. Defaults to `true`.
     */
    @SubscriptionEntity
    @Volatile
    @JvmStatic
    var sinkholeRescueEnabled: Boolean = true
        set(value) {
            // The new value is stored before the epoch moves, so anyone who sees the bumped epoch
            // also sees the flag as false.
            field = value
            // Disabling bumps the epoch; enabling leaves it unchanged.
            if (!value) {
                // Each disable gives a new epoch, even when the flag was already false, so work
                // started under an earlier epoch can be told apart from work started after.
                sinkholeRescueEpoch.incrementAndGet()
            }
        }

    /**
     * Epoch incremented every time [sinkholeRescueEnabled] is set to false.
     *
     * Not intended to be mutated directly.
     */
    @SubscriptionEntity
    @JvmStatic
    val sinkholeRescueEpoch: AtomicInteger = AtomicInteger(0)

    /**
     * Asset path of a synthetic bid response, or null.
     */
    @SubscriptionEntity
    @Volatile
    @JvmStatic
    var syntheticBidResponseAssetPath: String? = null

    // Package name to use instead of the real app package, or null.
    @SubscriptionEntity
    @JvmStatic
    var packageNameOverride: String? = null

    /**
     * Hook the cert harness implements to expose trigger functions to the format handlers.
     */
    interface VastCertControlSurface {
        /** Trigger a mute/unmute toggle on the active VAST video ad. */
        fun toggleMuted()

        /** Trigger a CTA tap on the active playable/interactive ad. */
        fun clickCta()
    }

    /** Cert harness control surface. See [VastCertControlSurface]. */
    @SubscriptionEntity
    @JvmStatic
    var vastCertControlSurface: VastCertControlSurface? = null

    /**
     * When true, permits a cleartext OMID verification callback. Defaults to `false`.
     */
    @SubscriptionEntity
    @JvmStatic
    var allowCleartextOmidVerification: Boolean = false

    /**
     * Additional OkHttp interceptors for testing.
     */
    @SubscriptionEntity
    @JvmStatic
    var debugHttpInterceptors: List<Interceptor> = emptyList()

    /**
     * Forces the test-mode flow. `true` = enable, `false` =
     * disable, null = leave the SDK's condition of choice in place.
     */
    @SubscriptionEntity
    @JvmStatic
    var forceTestMode: Boolean? = null

    /**
     * Testing-only — deinitializes the SDK instance via [CXSdk.deinitialize].
     */
    @SubscriptionEntity
    @JvmStatic
    fun deinitialize() {
        // The call is logged first, so the log still shows it if deinitialization throws.
        logger.i("deinitialize()")
        // This acts on whatever instance getInstance returns, and nothing here resets the other
        // debug properties.
        CXSdk.instance.deinitialize()
    }
}
