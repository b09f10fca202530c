package io.cloudx.sdk.internal.debugger

import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.appinfo.AppInfo
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.initialization.AdapterInitStatus

// Display labels used by the debugger.

// Uppercase format tag for an ad unit.
internal fun Config.AdUnit.formatLabel(): String = when (this) {
    is Config.AdUnit.AdView.Banner -> "BANNER"
    is Config.AdUnit.AdView.MREC -> "MREC"
    is Config.AdUnit.Interstitial -> "INTERSTITIAL"
    is Config.AdUnit.AppOpen -> "APP OPEN"
    is Config.AdUnit.Rewarded -> "REWARDED"
    is Config.AdUnit.Native -> "NATIVE"
}

internal fun AdType.label(): String = when (this) {
    AdType.AdView.Banner -> "Banner"
    AdType.AdView.MREC -> "MREC"
    AdType.Interstitial -> "Interstitial"
    AdType.AppOpen -> "App Open"
    AdType.Rewarded -> "Rewarded"
    AdType.Native -> "Native"
}

// App version as "name (code)", falling back to whichever part is non-blank; null if both are blank.
internal fun AppInfo.versionLabel(): String? {
    // A blank part is treated the same as a missing one. Example: "1.2 (34)"; if only the code is
    // present, "34".
    val name = appVersion.takeIf(String::isNotBlank)
    val code = versionCode.takeIf(String::isNotBlank)
    return when {
        name != null && code != null -> "$name ($code)"
        name != null -> name
        else -> code
    }
}

// Adapter init status labels; Ready is shown as "Initialized".
internal fun AdapterInitStatus.label(): String = when (this) {
    AdapterInitStatus.NotStarted -> "Not started"
    AdapterInitStatus.Initializing -> "Initializing"
    AdapterInitStatus.Ready -> "Initialized"
    AdapterInitStatus.Failed -> "Failed"
}
