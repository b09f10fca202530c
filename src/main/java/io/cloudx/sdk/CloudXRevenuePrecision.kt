package io.cloudx.sdk

/** How exact a reported revenue value is. */
enum class CloudXRevenuePrecision {
    /**
     * Same values as CloudXArbiterPrecision, but without its string-token lookup.
     */
    EXACT,
    PUBLISHER_DEFINED,
    ESTIMATED,
    UNDEFINED,
}
