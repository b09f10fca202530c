package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXSdk

/**
 * The bidder's config revision from the running SDK's initial config, or null before the SDK is
 * initialized or when the bidder has none.
 */
internal fun DefaultAdapterConfigRevision(network: AdNetwork): String? =
    CXSdk.instanceOrNull?.sdkContext?.configStore?.initial?.config?.bidders?.get(network)?.initData?.getString("configRevision")
