/*
 * Parses JSON into NamedInfo; a missing or non-string name, or a non-object info, gives null,
 * while absent info passes as null.
 */
package app.ads3

import ads_mobile_sdk.NamedInfo

import com.google.gson.JsonObject

object NamedInfoParser {
  fun parseNamedInfo(json: JsonObject): NamedInfo? {
    return try {
      val name = json.get("name").asString
      NamedInfo(json.get("info")?.asJsonObject, name)
    } catch (e: Exception) {
      ErrorReports.buildErrorReport(e, "t", e).messages.add(e.message ?: e::class.java.getName())
      null
    }
  }
}
