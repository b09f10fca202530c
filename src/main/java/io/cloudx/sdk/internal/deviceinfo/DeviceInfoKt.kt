@file:JvmName("DeviceInfoKt")

package io.cloudx.sdk.internal.deviceinfo

/**
 * Returns ORTB device type
 * - SDK's [DeviceInfo.isTablet] property -> ORTB device type: `isTablet == true -> 5 (tablet)`; `isTablet == false -> 4 (phone)`
 * - SDK's [DeviceInfo.isTablet] property calculation: Android default resources (`resources.getBoolean(R.bool.isTablet)`)
 */
internal fun DeviceInfo.toOrtbDeviceType(): Int =
    if (isTablet) 5 else 4
