package io.cloudx.adapter.pangle

// GDPR consent
//
// Mapping:
// .true -> 1
// .false -> 0
// null -> null (UNKNOWN)
fun gdprConsentTypeFor(hasUserConsent: Boolean?): Int? {
    // A null input means consent is unknown. It maps to null so that no consent value is sent.
    return when (hasUserConsent) {
        true -> 1
        false -> 0
        null -> null
    }
}

// PA consent, derived from the do-not-sell flag
//
// Mapping:
// .true -> 0
// .false -> 1
// null -> null (UNKNOWN)
fun paConsentTypeFor(isDoNotSell: Boolean?): Int? {
    // The mapping is inverted: opting out of sale (true) means no consent (0).
    return when (isDoNotSell) {
        true -> 0
        false -> 1
        null -> null
    }
}
