/*
 * Turns Meta SDK test mode and debug build on or off together, and returns a fixed mediation
 * identifier string.
 */
package io.cloudx.adapter.meta

import com.facebook.ads.AdSettings

private var isInitialized = false

/**
 * Enables the Meta Audience Network test mode.
 */
internal fun enableMetaAudienceNetworkTestMode(enable: Boolean) {
    AdSettings.setTestMode(enable)
    AdSettings.setDebugBuild(enable)
}

internal fun getMediationServiceIdentifier(): String {
    return "CLOUDX_6.22.0.0:6.22.0"
}
