package com.google.android.libraries.ads.mobile.sdk.common

/** Represents the value of an ad. */
class AdValue(
  /** Returns the precision level of the ad value. */
  val precisionType: PrecisionLevel,
  /** Returns the ad value in micros (1 millionth of a standard unit). */
  val valueMicros: Long,
  /** Returns the currency code for this ad value. */
  val currencyCode: String
) {

  /**
   * Equal only when precision, micros and currency code all match.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AdValue) return false

    other as AdValue

    if (precisionType != other.precisionType) return false
    // valueMicros of 1500000 stands for 1.5 units of the currency.
    if (valueMicros != other.valueMicros) return false
    if (currencyCode != other.currencyCode) return false

    return true
  }

  /**
   * Combines the same three fields as equals with a multiplier of 31.
   */
  override fun hashCode(): Int {
    var result = precisionType.hashCode()
    result = 31 * result + valueMicros.hashCode()
    result = 31 * result + currencyCode.hashCode()
    return result
  }

  override fun toString(): String =
    "AdValue(precisionType=$precisionType, valueMicros=$valueMicros, currencyCode=$currencyCode)"
}
