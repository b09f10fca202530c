package io.cloudx.sdk.internal.privacy

/**
 * Resolves [hasUserConsent] by combining the IAB framework signal
 * with the developer's manual override.
 */
fun resolveGdprConsent(
    tcfProvider: TCFProvider,
    gppProvider: GPPProvider,
): ResolvedPrivacyFlag {
    return ResolvedPrivacyFlag.of(
        fromConsentFramework = resolveIabGdprConsent(tcfProvider, gppProvider),
        manual = ManualPrivacyState.hasUserConsent,
    )
}

/**
 * Resolves [doNotSell] by combining the IAB framework signal
 * with the developer's manual override.
 */
fun resolveDoNotSell(
    gppProvider: GPPProvider,
    usPrivacyProvider: USPrivacyProvider,
): ResolvedPrivacyFlag {
    // California takes precedence; the national section is only read when California decodes to
    // null.
    val gppUsValue = (
            gppProvider.decodeGpp(GppTarget.US_CA)
                ?: gppProvider.decodeGpp(GppTarget.US_NATIONAL)
            )
        ?.let { it.requiresPiiRemoval() }

    // A decoded GPP US section wins, and the US Privacy string is consulted only when neither GPP
    // section decodes.
    return ResolvedPrivacyFlag.of(
        fromConsentFramework = gppUsValue ?: resolveIabUsPrivacyDoNotSell(usPrivacyProvider),
        manual = ManualPrivacyState.isDoNotSell,
    )
}

/**
 * Resolves GDPR consent from IAB framework strings:
 *
 * 1. GPP EU_TCF section (SID 2) if present
 * 2. TCF TC string (using TCFProvider)
 *
 * @return `true` (consent), `false` (no consent), or `null` (unknown)
 */
internal fun resolveIabGdprConsent(
    tcfProvider: TCFProvider,
    gppProvider: GPPProvider,
): Boolean? {
    // 1. GPP EU_TCF section
    val gppSids = gppProvider.gppSid()
    // The EU section is decoded only when the GPP string lists SID 2.
    if (gppSids != null && 2 in gppSids) {
        // Consent is the inverse of PII removal, so a section with no decoded purposes yields
        // false, not null.
        gppProvider.decodeGpp(GppTarget.EU_TCF)?.let { return !it.requiresPiiRemoval() }
    }
    // 2. TCF TC string
    if (tcfProvider.gdprApplies() == true) {
        // The TC string is read only when gdprApplies is exactly true; false or null skips it.
        val tcString = tcfProvider.tcString()
        if (!tcString.isNullOrBlank()) {
            gppProvider.decodeTcString(tcString)?.let { return !it.requiresPiiRemoval() }
        }
    }
    // Null means no usable framework signal, leaving the manual override to decide.
    return null
}

/**
 * Extracts Do Not Sell status from a raw IABUSPrivacy_String.
 * Handles standard format `"1YYN"` where index 2 is the Opt-Out Sale field.
 *  - `'Y'` / `'y'` → `true` (Do Not Sell = on)
 *  - `'N'` / `'n'` → `false`
 *  - Anything else → `null`
 */
internal fun resolveIabUsPrivacyDoNotSell(usPrivacyProvider: USPrivacyProvider): Boolean? {
    val raw = usPrivacyProvider.usPrivacyString()
    // Index 2 needs at least three characters, e.g. "1Y" returns null.
    if (raw.isNullOrBlank() || raw.length < 3) return null
    return when (raw[2]) {
        'Y', 'y' -> true
        'N', 'n' -> false
        else -> null
    }
}
