/*
 * Builds an ImpressionConfig from JSON codes and a notification-flow flag, or null if reading
 * throws.
 */
package app.ads3

import ads_mobile_sdk.ImpressionConfig
import ads_mobile_sdk.ImpressionPrerequisite
import ads_mobile_sdk.JsonReader

import com.google.gson.JsonObject

object ImpressionConfigParser {
  fun parseImpressionConfig(json: JsonObject): ImpressionConfig? {
    return try {
      val impressionPrerequisite =
        when (JsonReader.readInt(json, "impression_prerequisite", 0)) {
          1 -> ImpressionPrerequisite.CLICK
          2 -> ImpressionPrerequisite.NOTIFICATION_CLICK
          else -> ImpressionPrerequisite.UNDEFINED
        }
      val clickPrerequisite =
        when (JsonReader.readInt(json, "click_prerequisite", 0)) {
          1 -> ImpressionPrerequisite.CLICK
          2 -> ImpressionPrerequisite.NOTIFICATION_CLICK
          else -> ImpressionPrerequisite.UNDEFINED
        }
      ImpressionConfig(
        impressionPrerequisite = impressionPrerequisite,
        clickPrerequisite = clickPrerequisite,
        notificationFlowEnabled =
          JsonReader.readBoolean(json, "notification_flow_enabled", false),
      )
    } catch (e: Exception) {
      // Failure notes the message, or the class name when it is null, on an error report and
      // yields null.
      ErrorReports.buildErrorReport(e, "t", e).messages.add(e.message ?: e::class.java.getName())
      null
    }
  }
}
