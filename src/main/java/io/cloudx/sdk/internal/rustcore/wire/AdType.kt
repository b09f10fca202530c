package io.cloudx.sdk.internal.rustcore.wire

/** Ad formats and their wire codes. */
enum class AdType(val code: String) {
    /**
     * The codes are wire values; renaming a constant is fine but changing a code is not.
     */
    Banner("BANNER"),
    Mrec("MREC"),
    Interstitial("INTERSTITIAL"),
    Rewarded("REWARDED"),
    AppOpen("APP_OPEN"),
    Native("NATIVE"),
}
