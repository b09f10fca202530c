package io.cloudx.sdk.internal.buildinfo

import android.os.Build

/**
 * Determines if the actual Android device on which this is running is a Virtual (ex: Emulator) device or not.
 */
object VirtualDeviceDetector {
    /** Peek into [Build] fields to find out if it's a virtual device. */
    fun isVirtualDevice(): Boolean {
        // Reads the live Build fields and delegates, so the rule set can be tested with plain
        // strings.
        val fingerprint = Build.FINGERPRINT
        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        val brand = Build.BRAND
        val device = Build.DEVICE
        val product = Build.PRODUCT
        val hardware = Build.HARDWARE

        return isVirtualDevice(fingerprint, model, manufacturer, brand, device, product, hardware)
    }

    // Checks the given build values against known emulator markers.
    internal fun isVirtualDevice(
        fingerprint: String,
        model: String,
        manufacturer: String,
        brand: String,
        device: String,
        product: String,
        hardware: String,
    ): Boolean {
        // Any single marker is enough; checks are case-insensitive and order does not change the
        // result.
        return when {
            fingerprint.startsWith("generic", ignoreCase = true) -> true
            model.contains("google_sdk", ignoreCase = true) -> true
            model.contains("Emulator", ignoreCase = true) -> true
            model.contains("Android SDK built for", ignoreCase = true) -> true
            model.contains("sdk_gphone", ignoreCase = true) -> true
            manufacturer.contains("Genymotion", ignoreCase = true) -> true
            (brand.contains("generic", ignoreCase = true) && device.contains("generic", ignoreCase = true)) -> true
            product.contains("google_sdk", ignoreCase = true) -> true
            product.contains("sdk_gphone", ignoreCase = true) -> true
            // goldfish and ranchu are emulator hardware names, caught even when model and product
            // look real.
            hardware.contains("goldfish", ignoreCase = true) -> true
            hardware.contains("ranchu", ignoreCase = true) -> true
            else -> false
        }
    }
}
