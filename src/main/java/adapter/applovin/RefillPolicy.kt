/*
 * Choices for when a placement refills: at once, or after acquisition completes.
 */
package adapter.applovin

internal enum class RefillPolicy {
    IMMEDIATE,
    ON_ACQUISITION_COMPLETE
}
