/*
 * Defines a closed set of ad types, each carrying a string name. Banner-style types are grouped
 * under AdView, which adds a CloudXAdViewSize.
 */
package io.cloudx.sdk.internal

import io.cloudx.sdk.adapter.CloudXAdViewSize

internal sealed class AdType(val name: String) {
    data object Native : AdType("native")
    data object Interstitial : AdType("interstitial")
    data object Rewarded : AdType("rewarded")
    /**
     * Banner and MREC are the only AdView subtypes, and only these carry a size.
     */
    sealed class AdView(val size: CloudXAdViewSize, name: String) : AdType(name) {
        data object Banner : AdView(CloudXAdViewSize.standard, "banner")
        data object MREC : AdView(CloudXAdViewSize.MREC, "mrec")
    }

    data object AppOpen : AdType("app_open")
}
