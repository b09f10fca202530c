/*
 * Builds the HTTP headers and the JSON init body for Nefta backend calls from the app, device,
 * screen, connection, user-agent and advertising-id providers. Each provider defaults to its
 * singleton for the given context and can be replaced through the constructor. Both builders
 * suspend because app info and the advertising id are read through suspending calls. The only
 * state the class holds is its constructor values, so every call reads the providers again.
 */
package io.cloudx.sdk.internal.nefta

import android.content.Context
import io.cloudx.sdk.internal.advertisingid.AdvertisingIdProvider
import io.cloudx.sdk.internal.appinfo.AppInfoProvider
import io.cloudx.sdk.internal.connectioninfo.ConnectionInfoProvider
import io.cloudx.sdk.internal.connectioninfo.toOrtbConnectionType
import io.cloudx.sdk.internal.deviceinfo.DeviceInfoProvider
import io.cloudx.sdk.internal.deviceinfo.toOrtbDeviceType
import io.cloudx.sdk.internal.httpclient.UserAgentProvider
import io.cloudx.sdk.internal.screen.ScreenInfoProvider
import io.cloudx.sdk.internal.util.toInt
import org.json.JSONObject
import java.util.Date
import java.util.TimeZone

/**
 * A null or blank country leaves the geo country out of the body, and sdkVersion is sent in both
 * the headers and the body.
 */
internal class CXNeftaRequestProvider(
    context: Context,
    private val country: String? = null,
    private val sdkVersion: String = "4.12.0",
    private val appInfoProvider                 : AppInfoProvider = AppInfoProvider.instance(context),
    private val deviceInfoProvider              : DeviceInfoProvider = DeviceInfoProvider.instance(context),
    private val screenInfoProvider              : ScreenInfoProvider = ScreenInfoProvider.instance(context),
    private val connectionInfoProvider          : ConnectionInfoProvider = ConnectionInfoProvider.instance(context),
    private val userAgentProvider               : UserAgentProvider = UserAgentProvider.instance(context),
    private val advertisingIdProvider           : AdvertisingIdProvider = AdvertisingIdProvider.instance(context),
) {

    /**
     * Headers required for every Nefta backend call.
     */
    suspend fun buildHeaders(nuid: String): Map<String, String> {
        val app = appInfoProvider.getAppInfo()
        // Every header value is a string, and nuid is passed through unchanged, so the headers
        // carry the same nuid as the init body built for that call.
        return mapOf(
            "nefta-sdk-version" to sdkVersion,
            "nefta-sdk-platform" to "android",
            "nefta-sdk-bundle"   to app.packageName,
            "nefta-sdk-app-version" to app.appVersion,
            "nefta-sdk-nuid" to nuid
        )
    }

    /**
     * Body for the init request, for the given session id.
     */
    suspend fun buildInitRequest(nuid: String, sessionId: Int): JSONObject {
        val app = appInfoProvider.getAppInfo()
        val dev = deviceInfoProvider.deviceInfo
        val scr = screenInfoProvider.screenInfo
        val adId = advertisingIdProvider.getAdvertisingId()
        // The limit-ad-tracking flag is converted once and written to both dnt and lmt, so the two
        // fields always match.
        val doNotTrack = adId.isLimitAdTrackingEnabled.toInt()

        return JSONObject().apply {
            put("nuid", nuid)
            put("session_id", sessionId)
            put("app_bundle", app.packageName)
            put("app_platform", "android")
            put("app_version", app.appVersion)
            put("sdk_version", sdkVersion)

            put("device", JSONObject().apply {
                put("dnt", doNotTrack)
                put("lmt", doNotTrack)
                put("ua", userAgentProvider.userAgentOrFallback())
                put("devicetype", dev.toOrtbDeviceType())
                put("make", dev.manufacturer)
                put("model", dev.model)
                put("os", dev.os)
                put("osv", dev.osVersion)
                put("hwv", dev.hwVersion)
                put("h", scr.heightPx)
                put("w", scr.widthPx)
                put("ppi", scr.densityDpi)
                put("pxratio", scr.density)
                put("langb", dev.language)
                put("carrier", dev.mobileCarrier)
                // An empty mccmnc is left out entirely rather than sent as an empty string.
                if (dev.mccmnc.isNotEmpty()) put("mccmnc", dev.mccmnc)

                // Connection info may be null; the connection type mapping handles that
                val conn = connectionInfoProvider.getConnectionInfo()
                put("connectiontype", conn?.type.toOrtbConnectionType())
                put("ifa", adId.advertisingId)
            })

            // Geo: country only when not blank, utcoffset always
            put("user_geo", JSONObject().apply {
                // A country that is not blank is sent as given, without trimming.
                country?.takeIf { it.isNotBlank() }?.let { put("country", it) }
                
                // Local timezone offset in minutes
                val utcOffsetMinutes = TimeZone.getDefault().getOffset(Date().time) / 60000
                put("utcoffset", utcOffsetMinutes)
            })
        }
    }
}
