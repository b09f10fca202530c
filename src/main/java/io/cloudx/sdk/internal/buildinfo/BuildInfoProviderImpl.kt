/*
 * Reads device values from android.os.Build on every access and returns fixed SDK and API version
 * numbers.
 */
package io.cloudx.sdk.internal.buildinfo

import android.os.Build

internal class BuildInfoProviderImpl : BuildInfoProvider {
    override val sdkInt: Int
        get() = Build.VERSION.SDK_INT
    override val versionRelease: String
        get() = Build.VERSION.RELEASE
    override val manufacturer: String
        get() = Build.MANUFACTURER
    override val model: String
        get() = Build.MODEL
    override val hardware: String
        get() = Build.HARDWARE

    /**
     * These are hard-coded constants, so they change only when this source is edited, unlike the
     * Build-backed properties above.
     */
    override val sdkVersion: String
        get() = "4.12.0"
    override val sdkVersionCode: Int
        get() = 4012000
    override val adapterApiVersion: Int
        get() = 1
    override val mediatorApiVersion: Int
        get() = 1
}
