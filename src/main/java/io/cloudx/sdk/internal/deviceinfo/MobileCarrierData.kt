package io.cloudx.sdk.internal.deviceinfo

/**
 * Data container for mobile carrier information.
 *
 * @property carrier The carrier name (e.g. "Verizon")
 * @property mccmnc The mobile country code and mobile network code (e.g. "310412")
 */
data class MobileCarrierData(
    val carrier: String,
    val mccmnc: String,
)
