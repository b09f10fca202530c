package com.moloco.sdk.internal.error.crash

/**
 * Frame filtering shared by the crash and ANR reporting paths, so detection and selection of
 * SDK frames cannot drift apart.
 */
internal object CrashFrameFilter {
    /**
     * Package prefixes of the SDK itself and of its mediation adapters (AdMob, IronSource,
     * AppLovin).
     */
    val SDK_PACKAGE_PREFIXES: List<String> = listOf(
        "com.moloco.sdk.",
        "com.google.ads.mediation.moloco",
        "com.ironsource.adapters.moloco",
        "com.applovin.mediation.adapters.Moloco",
    )

    /** True for frames of the crash reporter's own code. */
    fun isCrashReportingFrame(className: String): Boolean =
        className.startsWith("com.moloco.sdk.internal.error.crash")

    /** True for frames of the SDK or one of its mediation adapters. */
    fun isSdkFrame(className: String): Boolean = SDK_PACKAGE_PREFIXES.any { className.startsWith(it) }
}
