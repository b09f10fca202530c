package com.google.android.libraries.ads.mobile.sdk.common

import android.os.Bundle

import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

/** Information about an ad source and the adapter that requested it. */
class j_2(
  /** The adapter class name. */
  @field:SerializedName("Adapter") val adapterClassName: String,
  /** The latency of the ad source request in milliseconds. */
  @field:SerializedName("Latency") val latencyMillis: Long,
  /** The error of the ad source request, if any. */
  @field:SerializedName("Error") val adError: AdErrorBase<*>?,
  /** The credentials of the ad source. */
  @field:SerializedName("Credentials") val credentials: Bundle,
  /** The name of the ad source. */
  @field:SerializedName("Ad Source Name") val name: String,
  /** The identifier of the ad source. */
  @field:SerializedName("Ad Source ID") val id: String,
  /** The name of the ad source instance. */
  @field:SerializedName("Ad Source Instance Name") val instanceName: String,
  /** The identifier of the ad source instance. */
  @field:SerializedName("Ad Source Instance ID") val instanceId: String
) {

  /**
   * Compares all eight fields, including the nullable error and the credentials bundle.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is j_2) return false

    // This cast is redundant after the is check, which already smart-casts other.
    other as j_2

    if (adapterClassName != other.adapterClassName) return false
    if (latencyMillis != other.latencyMillis) return false
    if (adError != other.adError) return false
    // Bundle does not override equals, so credentials compare by reference.
    if (credentials != other.credentials) return false
    if (name != other.name) return false
    if (id != other.id) return false
    if (instanceName != other.instanceName) return false
    if (instanceId != other.instanceId) return false

    return true
  }

  /**
   * Uses the same fields as equals, combined with a multiplier of 31; a null error adds 0.
   */
  override fun hashCode(): Int {
    var result = adapterClassName.hashCode()
    result = 31 * result + latencyMillis.hashCode()
    result = 31 * result + (adError?.hashCode() ?: 0)
    // Bundle hashCode is identity-based, matching the reference comparison in equals.
    result = 31 * result + credentials.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + id.hashCode()
    result = 31 * result + instanceName.hashCode()
    result = 31 * result + instanceId.hashCode()
    return result
  }

  /**
   * Builds a new Gson on every call; the bundle adapter lets credentials serialize as JSON.
   */
  override fun toString(): String {
    val gson =
      GsonBuilder()
        .registerTypeAdapterFactory(AndroidBundleTypeAdapterFactory())
        .setPrettyPrinting()
        .serializeNulls()
        .create()
    // JSON keys come from the SerializedName annotations, for example "Ad Source Name".
    return gson.toJson(this)
  }
}
