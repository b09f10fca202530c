/*
 * Stores one adapter's status, signal info and timeout under its name in the caller's map.
 */
package app.ads3

import ads_mobile_sdk.AdapterStatus
import ads_mobile_sdk.AdapterStatusEntry

import com.google.android.libraries.ads.mobile.sdk.internal.signals.SignalInfo

import java.util.LinkedHashMap

import kotlin.time.Duration.Companion.milliseconds

internal object AdapterStatusUtil {
  fun putAdapterStatus(
    adapterStatusMap: LinkedHashMap<String, AdapterStatusEntry>,
    adapterName: String,
    signalInfo: SignalInfo?,
    adapterStatus: AdapterStatus,
    timeoutMillis: Long,
  ) {
    // A repeated name replaces the earlier entry but keeps its place in the LinkedHashMap.
    adapterStatusMap[adapterName] =
      AdapterStatusEntry(
        status = adapterStatus,
        signalInfo = signalInfo,
        timeout = timeoutMillis.milliseconds,
      )
  }
}
