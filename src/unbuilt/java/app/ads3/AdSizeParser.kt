/*
 * Reads width, height and optional is_fluid_height (default false) into an h2_2; any parse failure
 * is reported through buildErrorReport and yields null.
 */
package app.ads3

import ads_mobile_sdk.h2_2

import com.google.gson.JsonObject

object AdSizeParser {
  fun parseAdSize(json: JsonObject): h2_2? =
    try {
      h2_2(
        json["width"].asInt,
        json["height"].asInt,
        json["is_fluid_height"]?.asBoolean ?: false,
      )
    } catch (e: Exception) {
      buildErrorReport(e, "t", e).apply { errorMessages.add(e.message ?: e::class.java.name) }
      null
    }
}
