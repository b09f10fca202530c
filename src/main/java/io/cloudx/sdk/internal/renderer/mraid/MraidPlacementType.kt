package io.cloudx.sdk.internal.renderer.mraid

/** MRAID placement type; [value] is the name that mraid.getPlacementType() reports. */
internal enum class MraidPlacementType(val value: String) {
    /**
     * The [value] strings are what the creative reads back and must stay exactly as written.
     */
    INLINE("inline"),
    INTERSTITIAL("interstitial"),
}
