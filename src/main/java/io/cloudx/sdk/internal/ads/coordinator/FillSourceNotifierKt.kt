@file:JvmName("FillSourceNotifierKt")

package io.cloudx.sdk.internal.ads.coordinator

import android.annotation.SuppressLint

/**
 * Reads the `debug.cloudx.fillsource` system property via Android's hidden SystemProperties API,
 * falling back to [System.getProperty] when that yields nothing. Returns `true` when the
 * property is `"1"`.
 */
@SuppressLint("PrivateApi")
internal fun readFillSourceDebugFlag(): Boolean {
    // Reflection is used because SystemProperties is hidden. Any failure, including a missing
    // class off-device, yields null rather than throwing.
    val fromAndroid: String? = try {
        val sysProps = Class.forName("android.os.SystemProperties")
        val method = sysProps.getMethod("get", String::class.java, String::class.java)
        method.invoke(null, "debug.cloudx.fillsource", "") as? String
    } catch (_: Throwable) {
        null
    }
    // SystemProperties returns the given default "" when the property is unset, not null. So an
    // unset property on a device never reaches System.getProperty, which is only consulted
    // off-device or when reflection fails.
    val resolved = fromAndroid ?: System.getProperty("debug.cloudx.fillsource")
    // Only the exact string "1" enables the flag. Values such as "true" or "01" leave it off.
    return resolved == "1"
}
