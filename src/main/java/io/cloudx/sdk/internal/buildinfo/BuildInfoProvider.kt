/*
 * Describes the running device and the SDK build. The three isAtLeast checks are default getters
 * computed from sdkInt, so implementations supply only sdkInt for them.
 */
package io.cloudx.sdk.internal.buildinfo

import android.os.Build

internal interface BuildInfoProvider {
    val sdkInt: Int
    val versionRelease: String
    val isAtLeastNougat: Boolean get() = sdkInt >= Build.VERSION_CODES.N
    val isAtLeastTiramisu: Boolean get() = sdkInt >= Build.VERSION_CODES.TIRAMISU
    val isAtLeastR: Boolean get() = sdkInt >= Build.VERSION_CODES.R
    val manufacturer: String
    val model: String
    val hardware: String
    val sdkVersion: String
    val sdkVersionCode: Int
    val adapterApiVersion: Int
    val mediatorApiVersion: Int
}
