package io.cloudx.sdk.internal.wire.v2

import org.json.JSONException
import org.json.JSONObject

/**
 * Description of the host application, the device and the SDK environment.
 *
 * Field order on the wire is fixed: fields are written in declaration order.
 *
 *  - `appBundle`, `sdkVersion` must be non-blank
 *  - Optional strings are omitted when null or blank
 *  - Int / Long / Double / Boolean nulls are omitted
 *  - `dnsFiltered` is emitted only when true
 *  - `appInForeground` is emitted only when set
 */
data class SDKBlock(
    /** App's bundle / package ID (e.g. `com.example.app`). */
    val appBundle: String,
    /** App's version string. */
    val appVersion: String? = null,
    /** App's build number / code. */
    val appBuildNumber: String? = null,
    /** App's distribution channel. */
    val appDistribution: String? = null,
    /** SDK version. */
    val sdkVersion: String,
    /** Plugin version when applicable. */
    val pluginVersion: String? = null,
    /** Device OS. */
    val deviceOS: String,
    /** Reported OS version. */
    val osVersion: String,
    /** Device manufacturer. */
    val deviceMake: String,
    /** Device model name. */
    val deviceModel: String,
    /** Device type. */
    val deviceType: String? = null,
    /** Active device language. */
    val deviceLanguage: String? = null,
    /** User-agent string. */
    val deviceUA: String? = null,
    /** Screen width in pixels. */
    val deviceScreenW: Int? = null,
    /** Screen height in pixels. */
    val deviceScreenH: Int? = null,
    /** Pixels per inch. */
    val devicePPI: Int? = null,
    /** Display scale. */
    val screenScale: Double? = null,
    /** Connection type. */
    val deviceConnectionType: Int? = null,
    /** Carrier name. */
    val deviceCarrier: String? = null,
    /** Emulator detection result. */
    val isVirtualDevice: Boolean? = null,
    /** Android API level. */
    val androidApiLevel: Int? = null,
    /** App heap memory class in MB. */
    val deviceMemoryClassMb: Int? = null,
    /** Low-RAM device flag. */
    val isLowRamDevice: Boolean? = null,
    /** Total device RAM in GB. */
    val deviceTotalMemGb: Int? = null,
    /** WebView implementation version. */
    val androidWebViewVersion: String? = null,
    /** UTC offset. */
    val geoUtcoffset: Int? = null,
    /** App uptime in ms. */
    val appUptimeMs: Long? = null,
    /** App wall-clock uptime in ms. */
    val appUptimeWallMs: Long? = null,
    /** Device-wide DNS filter detected. */
    val dnsFiltered: Boolean = false,
    /** Reason when `dnsFiltered = true`. Omitted when null or blank. */
    val dnsFilteredReason: String? = null,
    /** Whether the app is in the foreground. */
    val appInForeground: Boolean? = null
) {
    /**
     * Only these two fields are checked at construction, so a blank value fails here with
     * IllegalArgumentException rather than reaching the wire.
     */
    init {
        require(appBundle.isNotBlank()) { "appBundle must not be blank" }
        require(sdkVersion.isNotBlank()) { "sdkVersion must not be blank" }
    }

    /** Serialize to a JSON object. Fields are written in a fixed order. */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        // A new object is built on every call, so each result reflects the current field values
        // and callers can change it without affecting this block.
        val json = JSONObject()
        json.put("appBundle", appBundle)
        // Null and blank are treated alike for optional strings, so an empty value and an absent
        // one produce the same JSON. Whitespace such as " " counts as blank.
        appVersion?.takeIf { it.isNotBlank() }?.let { json.put("appVersion", it) }
        appBuildNumber?.takeIf { it.isNotBlank() }?.let { json.put("appBuildNumber", it) }
        appDistribution?.takeIf { it.isNotBlank() }?.let { json.put("appDistribution", it) }
        json.put("sdkVersion", sdkVersion)
        pluginVersion?.takeIf { it.isNotBlank() }?.let { json.put("pluginVersion", it) }
        // deviceOS, osVersion, deviceMake and deviceModel are written as given, even when blank,
        // because init does not check them.
        json.put("deviceOS", deviceOS)
        json.put("osVersion", osVersion)
        json.put("deviceMake", deviceMake)
        json.put("deviceModel", deviceModel)
        deviceType?.takeIf { it.isNotBlank() }?.let { json.put("deviceType", it) }
        deviceLanguage?.takeIf { it.isNotBlank() }?.let { json.put("deviceLanguage", it) }
        deviceUA?.takeIf { it.isNotBlank() }?.let { json.put("deviceUA", it) }
        // Numeric and boolean fields are checked only for null, so zero, negative or false values
        // are still written.
        deviceScreenW?.let { json.put("deviceScreenW", it) }
        deviceScreenH?.let { json.put("deviceScreenH", it) }
        devicePPI?.let { json.put("devicePPI", it) }
        // A NaN or infinite scale makes put throw JSONException, which escapes toJson and
        // toJsonString instead of the field being skipped.
        screenScale?.let { json.put("screenScale", it) }
        deviceConnectionType?.let { json.put("deviceConnectionType", it) }
        deviceCarrier?.takeIf { it.isNotBlank() }?.let { json.put("deviceCarrier", it) }
        isVirtualDevice?.let { json.put("isVirtualDevice", it) }
        androidApiLevel?.let { json.put("androidApiLevel", it) }
        deviceMemoryClassMb?.let { json.put("deviceMemoryClassMb", it) }
        isLowRamDevice?.let { json.put("isLowRamDevice", it) }
        deviceTotalMemGb?.let { json.put("deviceTotalMemGb", it) }
        androidWebViewVersion?.takeIf { it.isNotBlank() }?.let { json.put("androidWebViewVersion", it) }
        geoUtcoffset?.let { json.put("geoUtcoffset", it) }
        // Both uptimes are Long and are written as JSON numbers without narrowing.
        appUptimeMs?.let { json.put("appUptimeMs", it) }
        appUptimeWallMs?.let { json.put("appUptimeWallMs", it) }
        // dnsFiltered is serialized only when true; the reason only alongside it.
        if (dnsFiltered) {
            json.put("dnsFiltered", true)
            dnsFilteredReason?.takeIf { it.isNotBlank() }?.let { json.put("dnsFilteredReason", it) }
        }
        // Unlike dnsFiltered, a false value is still written; only null leaves the key out.
        appInForeground?.let { json.put("appInForeground", it) }
        return json
    }

    /**
     * Throws whatever toJson throws. A NaN or infinite screenScale is one such case.
     */
    @Throws(JSONException::class)
    fun toJsonString(): String = toJson().toString()
}

/**
 * The block a telemetry event carries: its header holds the live fields (foreground state and the
 * two uptimes, read with the event's timestamp), so the block leaves them out.
 */
internal fun SDKBlock.forTelemetry(): SDKBlock =
    copy(appUptimeMs = null, appUptimeWallMs = null, appInForeground = null)
