package io.cloudx.sdk.internal.privacy

/**
 * Every field is nullable so an undecoded signal stays distinct from an explicit value; null never
 * counts as consent.
 */
data class GppConsent(
    val saleOptOut: Int? = null,       // 1 = opt-out
    val sharingOptOut: Int? = null,    // 1 = opt-out
    val purpose1: Boolean? = null,
    val purpose2: Boolean? = null,
    val vendorConsent: Boolean? = null,
) {
    /**
     * `true` when any consent signal says PII removal is required.
     * `false` only when *all* present signals explicitly allow it.
     */
    fun requiresPiiRemoval(): Boolean {
        // US opt-out signals
        if (saleOptOut == 1 || sharingOptOut == 1) return true
        // Explicit refusal on any purpose / vendor
        if (purpose1 == false || purpose2 == false || vendorConsent == false) return true
        // If we have any explicit consent=true, PII is allowed
        if (purpose1 == true || purpose2 == true || vendorConsent == true) return false
        // If nothing was decoded, default to requiring removal
        if (purpose1 == null && purpose2 == null && vendorConsent == null && saleOptOut == null) return true
        // Reached only when sharingOptOut is set but not 1 and every other field is null, e.g.
        // sharingOptOut = 0 gives false.
        return false
    }
}
