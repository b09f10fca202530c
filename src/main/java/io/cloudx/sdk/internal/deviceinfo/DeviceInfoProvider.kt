/*
 * Builds a DeviceInfo from build data, resources, the default locale and carrier data, computing
 * it once on first read of deviceInfo and caching it thereafter. Carrier data comes from the
 * persisted copy when one exists; otherwise it is resolved and persisted.
 */
package io.cloudx.sdk.internal.deviceinfo

import android.content.Context
import io.cloudx.sdk.R
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.buildinfo.BuildInfoProvider
import io.cloudx.sdk.internal.util.ContextSingleton
import java.util.Locale

internal class DeviceInfoProvider(
    private val appContext: Context,
    private val buildInfo: BuildInfoProvider,
    private val carrierProvider: MobileCarrierProvider = MobileCarrierProvider.instance(appContext),
) {

    private val logger = CXLogger.forComponent("DeviceInfoProvider")

    val deviceInfo by lazy {
        computeDeviceInfo()
    }

    private fun computeDeviceInfo(): DeviceInfo {
        // Resolve carrier data (from persistence or fresh)
        val carrierData = carrierProvider.persistedOrNull() ?: carrierProvider.resolveAndPersist()
        // Destructuring follows declaration order: carrier name first, then MCC/MNC.
        val (mobileCarrier, mobileMccMnc) = carrierData

        // The language is read from the default locale only on first access, so later locale
        // changes leave the cached value unchanged.
        return DeviceInfo(
            manufacturer = buildInfo.manufacturer,
            model = buildInfo.model,
            hardware = buildInfo.hardware,
            isTablet = appContext.resources.getBoolean(R.bool.isTablet),
            osName = "android", // Hardcoded, not Build.VERSION.CODENAME
            osVersion = buildInfo.versionRelease,
            osMajorApiVersion = buildInfo.sdkInt,
            language = Locale.getDefault().toLanguageTag(),
            mobileCarrier = mobileCarrier,
            mobileMccMnc = mobileMccMnc,
            density = appContext.resources.displayMetrics.density,
        )
    }

    companion object {
        /**
         * Instances built here use a fresh BuildInfoProvider and the default carrier provider.
         */
        private val singleton = ContextSingleton {
            DeviceInfoProvider(
                appContext = it,
                buildInfo = BuildInfoProvider(),
            )
        }

        fun instance(context: Context): DeviceInfoProvider = singleton.get(context)
    }
}
