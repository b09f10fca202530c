package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdQualityRequest
import io.cloudx.sdk.CloudXDestroyable
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.internal.util.CXResult
import kotlinx.coroutines.flow.StateFlow

/** One ad from one network (adapter or mediator), loaded once and then shown or destroyed. */
internal interface AdWrapper : CloudXDestroyable {
    /** The ad-quality request the show path checks, when a gate is installed. */
    var adQualityRequest: CloudXAdQualityRequest?

    /** Revokes the ad after an ad-quality verdict; the argument is the reason. */
    var adQualityRevoker: ((reason: String) -> Unit)?

    /** The last error the ad reported, or null. */
    val lastErrorEvent: StateFlow<CloudXError?>

    /** Whether the adapter has started its network request. */
    val didStartNetworkRequest: Boolean get() = false

    /**
     * The default params carry no floor, so a plain load() passes no price floor; a success may
     * hold any CloudXAd subtype.
     */
    suspend fun load(params: AdWrapperLoadParams = AdWrapperLoadParams()): CXResult<out CloudXAd>
}

/** Per-load inputs of a wrapper: the price floor, in USD per impression, if any. */
internal data class AdWrapperLoadParams(val floorRevenuePerImpressionUsd: Double? = null)

/** Where a loaded ad came from: the CloudX auction or an external mediator. */
internal enum class AdOrigin {
    /**
     * The only two origins: an ad either came from the CloudX auction or from an external
     * mediator.
     */
    CLOUDX_AUCTION,
    EXTERNAL_MEDIATOR,
}
