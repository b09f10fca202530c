package io.cloudx.sdk.internal.rustcore.wire

/**
 * Arb Kind — mapped to its wire code.
 */
public enum class ArbKind(public val code: String) {
    /**
     * Unlike the other wire enums here, these codes keep the entries' capitalisation.
     */
    CloudX("CloudX"),
    LevelPlay("LevelPlay"),
    PubMatic("PubMatic"),
    AdMob("AdMob"),
    Gam("Gam"),
    Custom("Custom"),
    Other("Other"),
}
