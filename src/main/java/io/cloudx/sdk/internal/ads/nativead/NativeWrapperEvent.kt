/*
 * Lists the events a native wrapper publishes on its event SharedFlow; each carries the CloudXAd
 * it concerns.
 */
package io.cloudx.sdk.internal.ads.nativead

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError

/**
 * Sealed, so a when over these events can cover every case without an else branch.
 */
internal sealed class NativeWrapperEvent {

    /**
     * The only event that also carries a CloudXError.
     */
    data class Error(
        val ad: CloudXAd,
        val error: CloudXError
    ) : NativeWrapperEvent()

    data class Expired(
        val ad: CloudXAd
    ) : NativeWrapperEvent()

    data class Closed(
        val ad: CloudXAd
    ) : NativeWrapperEvent()

    data class NativeAdLoaded(
        val ad: CloudXAd
    ) : NativeWrapperEvent()

    data class Impression(
        val ad: CloudXAd
    ) : NativeWrapperEvent()

    data class RevenuePaid(
        val ad: CloudXAd
    ) : NativeWrapperEvent()

    data class Click(
        val ad: CloudXAd
    ) : NativeWrapperEvent()
}
