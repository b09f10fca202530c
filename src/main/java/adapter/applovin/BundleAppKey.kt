/*
 * Reads the "appKey" string from a Bundle, trimmed, and gives null when it is missing or blank.
 */
package adapter.applovin

import android.os.Bundle

internal fun Bundle.getAppKey(): String? = getString("appKey")?.trim()?.takeIf { it.isNotEmpty() }
