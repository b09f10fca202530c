/*
 * Names eight areas, each constant paired with a fixed lowercase string code held in code.
 */
package io.cloudx.sdk.internal.rustcore.wire

/**
 * Area — mapped to its wire code.
 */
public enum class Area(public val code: String) {
    Auction("auction"),
    Cache("cache"),
    Telemetry("telemetry"),
    Consent("consent"),
    Policy("policy"),
    Native("native"),
    Orchestrator("orchestrator"),
    /**
     * The code string is written out separately, so renaming the constant does not change
     * "adview".
     */
    AdView("adview"),
}
