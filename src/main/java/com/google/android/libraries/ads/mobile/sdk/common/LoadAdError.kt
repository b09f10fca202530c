/*
 * Describes an ad load failure as a typed code, a message and optional response info; equality and
 * hashing cover all three, and toString renders the error as pretty-printed JSON.
 */
package com.google.android.libraries.ads.mobile.sdk.common

import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName

/** Represents an error that occurred in loading an ad. */
public class LoadAdError
internal constructor(
  @SerializedName("Code") override val code: LoadAdError.LoadAdErrorCode,
  @SerializedName("Message") override val message: String,
  @SerializedName("Response Info") private val responseInfo: ResponseInfo?,
) : AdErrorBase<LoadAdError.LoadAdErrorCode>() {

  // The numeric value, not the ordinal, is what toString prints beside the constant name.
  public enum class LoadAdErrorCode(public val value: Int) {
    INTERNAL_ERROR(0),
    INVALID_REQUEST(1),
    NETWORK_ERROR(2),
    NO_FILL(3),
    TIMEOUT(4),
    CANCELLED(5),
    NOT_FOUND(7),
    APP_ID_MISSING(8),
    REQUEST_ID_MISMATCH(10),
    INVALID_AD_RESPONSE(11),
    AD_RESPONSE_ALREADY_USED(12),
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoadAdError) return false

    if (code != other.code) return false
    if (message != other.message) return false
    if (responseInfo != other.responseInfo) return false

    return true
  }

  override fun hashCode(): Int {
    var result = code.hashCode()
    result = 31 * result + message.hashCode()
    // A null response info hashes as 0, in line with equals, which treats two nulls as equal.
    result = 31 * result + (responseInfo?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    // A new Gson is built on each call; keys come from the SerializedName annotations,
    // serializeNulls keeps a null Response Info as an explicit null, and codes are written as name
    // plus value, so NO_FILL becomes "NO_FILL (3)".
    val gson =
      GsonBuilder()
        .registerTypeAdapterFactory(AndroidBundleTypeAdapterFactory())
        .registerTypeAdapter(
          LoadAdErrorCode::class.java,
          JsonSerializer { src: LoadAdErrorCode, _, _ ->
            JsonPrimitive("${src.name} (${src.value})")
          },
        )
        .setPrettyPrinting()
        .serializeNulls()
        .create()
    return gson.toJson(this)
  }
}
