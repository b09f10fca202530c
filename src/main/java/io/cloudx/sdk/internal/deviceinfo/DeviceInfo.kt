package io.cloudx.sdk.internal.deviceinfo

/** The device facts that requests and telemetry carry, read once by [DeviceInfoProvider]. */
internal data class DeviceInfo(
    val manufacturer: String,
    val model: String,
    val hardware: String,
    val isTablet: Boolean,
    val osName: String,
    val osVersion: String,
    val osMajorApiVersion: Int,
    val language: String,
    val mobileCarrier: String,
    val mobileMccMnc: String,
    val density: Float,
) {
    /**
     * Aliases of the constructor fields. Each reads the same value and adds no state of its own.
     */
    val os: String get() = osName
    val apiLevel: Int get() = osMajorApiVersion
    val hwVersion: String get() = hardware
    val mccmnc: String get() = mobileMccMnc
}
