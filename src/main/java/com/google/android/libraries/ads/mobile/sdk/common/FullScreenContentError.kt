/*
 * Describes a failure while showing full-screen content as a typed code, a message and an optional
 * mediation error, and compares by value so that equal errors match in sets and maps.
 */
package com.google.android.libraries.ads.mobile.sdk.common

/** Indicates what error was encountered during a full-screen content lifecycle. */
public class FullScreenContentError
internal constructor(
  override val code: FullScreenContentError.FullScreenErrorCode,
  override val message: String,
  public val mediationAdError: MediationAdError?,
) : AdErrorBase<FullScreenContentError.FullScreenErrorCode>() {
  // Each code carries an explicit numeric value that does not depend on the constant's ordinal.
  public enum class FullScreenErrorCode(public val value: Int) {
    INTERNAL_ERROR(0),
    AD_REUSED(1),
    APP_NOT_FOREGROUND(3),
    MEDIATION_SHOW_ERROR(4),
    H5_SHOW_AD_NOT_LOADED(5),
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FullScreenContentError) return false

    if (code != other.code) return false
    if (message != other.message) return false
    if (mediationAdError != other.mediationAdError) return false

    return true
  }

  // Hashes the same three fields that equals compares, so equal errors hash alike; a null
  // mediation error contributes 0.
  override fun hashCode(): Int {
    var result = code.hashCode()
    result = 31 * result + message.hashCode()
    result = 31 * result + (mediationAdError?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "FullScreenContentError(code=$code, message=$message, mediationAdError=$mediationAdError)"
  }
}
