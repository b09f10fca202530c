/*
 * Resolves per-signal timeouts and boolean settings from JSON maps keyed by signal number, trying
 * a remotely flagged map first, then built-in defaults, then a last resort that only production
 * builds accept.
 */
package app.ads3

import ads_mobile_sdk.FlagSource
import ads_mobile_sdk.BuildFlavor
import ads_mobile_sdk.BuildMode
import ads_mobile_sdk.RemoteFlags
import ads_mobile_sdk.TimeoutLevel
import ads_mobile_sdk.SignalId

import com.google.gson.JsonObject

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal object SignalTimeouts {
  fun getTimeoutMillis(flags: RemoteFlags, signalId: SignalId): Duration {
    val fallbackMap = RemoteFlags.DEFAULT_SIGNAL_SOURCE_TIMEOUTS
    // The flag must hold a JSON object; any other value makes the cast throw, and nothing here
    // catches it.
    val sourceMap =
      flags.get("gads:signal_source_timeouts_ms", fallbackMap, FlagSource.JSON) as JsonObject
    return readTimeoutMillis(
      sourceMap = sourceMap,
      fallbackMap = fallbackMap,
      signalId = signalId,
      defaultTimeout = TimeoutLevel.MEDIUM.timeout,
    )
  }

  /**
   * The key is the signal number as text, e.g. number 7 reads key "7"; a missing, null or
   * non-numeric entry moves on to fallbackMap, then to defaultTimeout.
   */
  internal fun readTimeoutMillis(
    sourceMap: JsonObject,
    fallbackMap: JsonObject,
    signalId: SignalId,
    defaultTimeout: Duration,
  ): Duration {
    return try {
      sourceMap.get(signalId.number.toString()).asLong.milliseconds
    } catch (_: Exception) {
      try {
        fallbackMap.get(signalId.number.toString()).asLong.milliseconds
      } catch (_: Exception) {
        // Outside production, a signal absent from both maps throws instead of using the default.
        if (BuildMode.current() != BuildFlavor.PRODUCTION) {
          throw Exception("No default value for signal: $signalId")
        }
        defaultTimeout
      }
    }
  }

  fun readSignalBoolean(
    sourceMap: JsonObject,
    fallbackMap: JsonObject,
    signalId: SignalId,
  ): Boolean {
    return try {
      sourceMap.get(signalId.number.toString()).asBoolean
    } catch (_: Exception) {
      try {
        fallbackMap.get(signalId.number.toString()).asBoolean
      } catch (_: Exception) {
        if (BuildMode.current() != BuildFlavor.PRODUCTION) {
          throw Exception("No default value for signal: $signalId")
        }
        false
      }
    }
  }
}
