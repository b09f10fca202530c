/*
 * Maps a format string to AdFormat2, sending "app_open_ad" in any letter case to APP_OPEN.
 */
package app.ads3

import ads_mobile_sdk.AdFormat2

internal object AdFormatParser {
  fun parseAdFormat(value: String): AdFormat2 {
    val normalizedValue = value.lowercase()
    return if (normalizedValue == "app_open_ad") AdFormat2.APP_OPEN else AdFormat2.valueOf(value)
  }
}
