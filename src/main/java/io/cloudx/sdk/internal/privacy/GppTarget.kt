package io.cloudx.sdk.internal.privacy

/**
 * GPP sections that can be decoded into a [GppConsent].
 */
enum class GppTarget {
    /**
     * Any section decodes into the same GppConsent shape; US sections fill the opt-out fields,
     * this one the purpose and vendor fields.
     */
    EU_TCF,         // IAB TCF v2 (GDPR)
    US_CA,          // US California
    US_NATIONAL,    // US National
}
