/*
 * Carries a mediation failure as an integer code, a message and a domain, with value equality over
 * all three fields and a pretty-printed JSON form from toString.
 */
package com.google.android.libraries.ads.mobile.sdk.common

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

/** Represents a mediation error with a custom error code, message and domain. */
public class MediationAdError(
  @SerializedName("Code") override val code: Int,
  @SerializedName("Message") override val message: String,
  @SerializedName("Domain") public val domain: String,
) : AdErrorBase<Int>() {

  public companion object {}

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MediationAdError) return false

    if (code != other.code) return false
    if (message != other.message) return false
    if (domain != other.domain) return false

    return true
  }

  override fun hashCode(): Int {
    var result = code.hashCode()
    result = 31 * result + message.hashCode()
    result = 31 * result + domain.hashCode()
    return result
  }

  /**
   * Gson takes its keys from the SerializedName annotations, so an error prints as an object with
   * Code, Message and Domain entries.
   */
  override fun toString(): String {
    return GsonBuilder().setPrettyPrinting().serializeNulls().create().toJson(this)
  }
}
