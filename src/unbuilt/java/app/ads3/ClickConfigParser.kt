/*
 * Builds a q73 from click-configuration JSON: screen-hold seconds, an optional video start time,
 * and a click URL and interaction types read from url_mapping.
 */
package app.ads3

import ads_mobile_sdk.ex2
import ads_mobile_sdk.ii1
import ads_mobile_sdk.q73

import com.google.gson.JsonObject

import java.util.ArrayList

object ClickConfigParser {
  @Throws(Exception::class)
  fun parseClickConfig(json: JsonObject): q73 {
    val videoStartTime =
      if (json.has("video_auto_play_start_time")) {
        json["video_auto_play_start_time"]
          .asString
          .let { name ->
            try {
              // Upper-cased first, so lower- or mixed-case JSON values reach ex2.a in upper case.
              ex2.a(name.uppercase())
            } catch (e: IllegalArgumentException) {
              throw Exception("Invalid for value enum ${ClickConfigParser::class.java.name}: $name", e)
            }
          }
      } else {
        null
      }
    val urlMapping = ii1.f(json, "url_mapping")
    val clickUrl = if (urlMapping != null) ii1.h(urlMapping, "click_url") else null
    val interactionTypes = ArrayList<String>()
    // Without url_mapping the URL is null and the list stays empty; elements whose string value is
    // null are skipped.
    if (urlMapping != null) {
      ii1.e(urlMapping, "interaction_types")
        ?.forEach { element -> element.asString?.let(interactionTypes::add) }
    }
    return q73(
      ii1.a(json, "required_screen_hold_sec", 0),
      videoStartTime,
      clickUrl,
      interactionTypes,
    )
  }
}
