/*
 * Maps a CloudX ad format to a Unity Ads format by comparing enum names.
 */
package io.cloudx.adapter.unityads

import com.unity3d.ads.AdFormat
import io.cloudx.sdk.CloudXAdFormat

private fun CloudXAdFormat.toUnityAdFormat(): AdFormat {
    return when (name) {
        CloudXAdFormat.BANNER.name -> AdFormat.BANNER
        // MREC shares the banner format, and unknown formats become UNSPECIFIED.
        CloudXAdFormat.MREC.name -> AdFormat.BANNER
        CloudXAdFormat.INTERSTITIAL.name -> AdFormat.INTERSTITIAL
        CloudXAdFormat.REWARDED.name -> AdFormat.REWARDED
        else -> AdFormat.UNSPECIFIED
    }
}
