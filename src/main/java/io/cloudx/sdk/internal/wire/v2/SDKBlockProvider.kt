package io.cloudx.sdk.internal.wire.v2

import android.content.Context
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.appinfo.AppInfoProvider
import io.cloudx.sdk.internal.appinfo.InstallSourceProvider
import io.cloudx.sdk.internal.buildinfo.VirtualDeviceDetector
import io.cloudx.sdk.internal.common.service.AppInForegroundState
import io.cloudx.sdk.internal.common.service.AppUptime
import io.cloudx.sdk.internal.connectioninfo.ConnectionInfoProvider
import io.cloudx.sdk.internal.connectioninfo.toOrtbConnectionType
import io.cloudx.sdk.internal.deviceinfo.DeviceInfoProvider
import io.cloudx.sdk.internal.deviceinfo.DeviceMemoryInfoProvider
import io.cloudx.sdk.internal.httpclient.DnsFilteredReason
import io.cloudx.sdk.internal.httpclient.DnsFilteredState
import io.cloudx.sdk.internal.httpclient.UserAgentProvider
import io.cloudx.sdk.internal.httpclient.WebViewInfoProvider
import io.cloudx.sdk.internal.screen.ScreenInfoProvider
import java.util.Date
import java.util.TimeZone

/**
 * Assembles an SDKBlock from app, device, screen, network and runtime signals. Every source is a
 * constructor parameter, so each can be replaced with a fixed value or lambda.
 */
internal class SDKBlockProvider(
    private val context: Context,
    // Defaults resolve the shared provider instances; each can be replaced by the caller.
    private val sdkVersion: String = "4.12.0",
    private val pluginVersion: String? = null,
    private val appInfoProvider: AppInfoProvider = AppInfoProvider.instance(context),
    private val deviceInfoProvider: DeviceInfoProvider = DeviceInfoProvider.instance(context),
    private val screenInfoProvider: ScreenInfoProvider = ScreenInfoProvider.instance(context),
    private val connectionInfoProvider: ConnectionInfoProvider = ConnectionInfoProvider.instance(context),
    private val userAgentProvider: UserAgentProvider = UserAgentProvider.instance(context),
    private val webViewInfoProvider: WebViewInfoProvider = WebViewInfoProvider.instance(context),
    private val installSourceProvider: InstallSourceProvider = InstallSourceProvider.instance(context),
    // Device capability signals, read through lambdas.
    private val isVirtualDevice: () -> Boolean = VirtualDeviceDetector::isVirtualDevice,
    private val deviceMemoryClassMb: () -> Int? = { DeviceMemoryInfoProvider.instance(context).memoryClassMb },
    private val isLowRamDevice: () -> Boolean? = { DeviceMemoryInfoProvider.instance(context).isLowRamDevice },
    // Device memory in whole GB, or null when unavailable.
    private val deviceTotalMemGb: () -> Int? = { DeviceMemoryInfoProvider.instance(context).totalMemGbOrNull() },
    // UTC offset of the default time zone at the current instant, in minutes.
    private val utcOffsetMinutes: () -> Int = { Date().let { TimeZone.getDefault().getOffset(it.time) / 60_000 } },
    private val appUptimeMs: () -> Long = AppUptime::millis,
    private val appUptimeWallMs: () -> Long = AppUptime::wallMillis,
    // DNS-fallback state, defaulting to the process-wide [DnsFilteredState.shared] instance.
    private val dnsFilteredReason: () -> DnsFilteredReason? = DnsFilteredState.shared::reason,
    // App foreground state, sourced from [AppInForegroundState].
    private val appInForeground: () -> Boolean? = AppInForegroundState::isInForeground,
) {

    // Snapshot of the values that stay fixed for the process, taken once by buildStable and copied
    // into every SDKBlock. Fields here are not re-read, so anything that can change at runtime
    // belongs in create() instead.
    private class Stable(
        val appBundle: String,
        val appVersion: String,
        val appBuildNumber: String?,
        val appDistribution: String?,
        val deviceOS: String,
        val osVersion: String,
        val deviceMake: String,
        val deviceModel: String,
        val deviceType: String,
        val deviceLanguage: String,
        val deviceScreenW: Int,
        val deviceScreenH: Int,
        val devicePPI: Int,
        val screenScale: Double,
        val deviceCarrier: String?,
        val isVirtualDevice: Boolean,
        val androidApiLevel: Int,
        val deviceMemoryClassMb: Int?,
        val isLowRamDevice: Boolean?,
    )

    // Null until the first successful create(); after that it is never reset for the life of this
    // provider.
    @Volatile private var stable: Stable? = null

    // Builds the fields that stay constant for the process. Suspend because the App fields
    // come from the suspend AppInfoProvider / InstallSourceProvider interfaces.
    private suspend fun buildStable(): Stable {
        // The three provider reads run in sequence; a throw from any of them propagates out of
        // create() and leaves stable null, so the next call retries the whole build.
        val appInfo = appInfoProvider.getAppInfo()
        val deviceInfo = deviceInfoProvider.deviceInfo
        val screenInfo = screenInfoProvider.screenInfo
        // Blank build number and carrier become null so empty strings are not reported as values.
        // deviceType only distinguishes "tablet" from "phone".
        return Stable(
            appBundle = appInfo.packageName,
            appVersion = appInfo.appVersion,
            appBuildNumber = appInfo.versionCode.takeIf { it.isNotBlank() },
            appDistribution = installSourceProvider.getInstallerPackage(),
            deviceOS = deviceInfo.os,
            osVersion = deviceInfo.osVersion,
            deviceMake = deviceInfo.manufacturer,
            deviceModel = deviceInfo.model,
            deviceType = if (deviceInfo.isTablet) "tablet" else "phone",
            deviceLanguage = deviceInfo.language,
            deviceScreenW = screenInfo.widthPx,
            deviceScreenH = screenInfo.heightPx,
            devicePPI = screenInfo.densityDpi,
            screenScale = screenInfo.density.toDouble(),
            deviceCarrier = deviceInfo.mobileCarrier.takeIf { it.isNotBlank() },
            // Capability signals are cached with the stable fields; memory signals are
            // null when their read fails.
            isVirtualDevice = isVirtualDevice(),
            androidApiLevel = deviceInfo.apiLevel,
            deviceMemoryClassMb = safeReadSignal("deviceMemoryClassMb", deviceMemoryClassMb),
            isLowRamDevice = safeReadSignal("isLowRamDevice", isLowRamDevice),
        )
    }

    /**
     * Reads a single signal, returning its value or `null` if the read throws. Logs at
     * `w` so a single failure is observable without failing the whole `create()` call.
     */
    private fun <T> safeReadSignal(name: String, read: () -> T): T? = try {
        // Only Exception is caught; Errors still propagate. A throwing signal yields null, the
        // same value a provider reports for an unavailable reading, so the two cases look alike in
        // the output.
        read()
    } catch (e: Exception) {
        logger.w("Failed to read $name", e)
        null
    }

    // The stable fields are built on the first call and reused afterwards; the remaining
    // signals are sampled on every call.
    suspend fun create(): SDKBlock {
        // Not synchronized: two concurrent first calls can each run buildStable and the later
        // write wins; both results come from the same providers, so callers still get a complete
        // Stable either way. @Volatile makes a finished instance visible to other threads without
        // locking.
        val s = stable ?: run {
            val built = buildStable()
            stable = built
            built
        }
        // Read once so dnsFiltered and dnsFilteredReason come from the same sample; reading the
        // lambda twice could yield true with a null reason if the state changes in between.
        val dnsFilteredNow = dnsFilteredReason()
        return SDKBlock(
            appBundle = s.appBundle,
            appVersion = s.appVersion,
            appBuildNumber = s.appBuildNumber,
            appDistribution = s.appDistribution,
            sdkVersion = sdkVersion,
            pluginVersion = pluginVersion,
            deviceOS = s.deviceOS,
            osVersion = s.osVersion,
            deviceMake = s.deviceMake,
            deviceModel = s.deviceModel,
            deviceType = s.deviceType,
            deviceLanguage = s.deviceLanguage,
            deviceUA = userAgentProvider.userAgentOrNull(),
            deviceScreenW = s.deviceScreenW,
            deviceScreenH = s.deviceScreenH,
            devicePPI = s.devicePPI,
            screenScale = s.screenScale,
            deviceConnectionType = connectionInfoProvider.getConnectionInfo()?.type.toOrtbConnectionType(),
            deviceCarrier = s.deviceCarrier,
            isVirtualDevice = s.isVirtualDevice,
            androidApiLevel = s.androidApiLevel,
            deviceMemoryClassMb = s.deviceMemoryClassMb,
            isLowRamDevice = s.isLowRamDevice,
            // Total memory is read on every call rather than cached.
            deviceTotalMemGb = safeReadSignal("deviceTotalMemGb", deviceTotalMemGb),
            androidWebViewVersion = webViewInfoProvider.versionOrNull(),
            geoUtcoffset = utcOffsetMinutes(),
            appUptimeMs = appUptimeMs(),
            appUptimeWallMs = appUptimeWallMs(),
            // DNS filtering is reported whenever a reason is present, with the reason's wire value.
            dnsFiltered = dnsFilteredNow != null,
            dnsFilteredReason = dnsFilteredNow?.wire,
            appInForeground = appInForeground(),
        )
    }

    companion object {
        /**
         * Shared by all instances; safeReadSignal reports failed reads here.
         */
        private val logger: CloudXLogger = CXLogger.forComponent("SDKBlockProvider")
    }
}
