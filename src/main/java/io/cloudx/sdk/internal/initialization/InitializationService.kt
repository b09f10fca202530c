package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.toBidRequestString

/**
 * Whether AppLovin should be excluded from this session's mediator networks: true when
 * [bidderNetworks] contains the AppLovin waterfall and any of [mediatorNames] (trimmed,
 * case-insensitive) is AppLovin.
 */
internal fun shouldExcludeAppLovinWaterfall(
    bidderNetworks: Set<AdNetwork>,
    mediatorNames: Iterable<String>,
): Boolean =
    AdNetwork.AppLovinWaterfall in bidderNetworks &&
        mediatorNames.any {
            // The comparison name comes from AppLovin's bid-request string, so names such as "
            // applovin " still match.
            it.trim().equals(AdNetwork.AppLovin.toBidRequestString(), ignoreCase = true)
        }
