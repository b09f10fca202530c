/*
 * Carries the inputs a native ad adapter gets for one ad; every constructor value is exposed
 * unchanged through CloudXNativeAdAdapterParams.
 */
package io.cloudx.sdk.internal.adapter

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterListener
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterParams

internal class NativeParamsImpl(
    override val context: Context,
    override val adUnitId: String,
    override val adm: String,
    override val serverExtras: Bundle,
    override val localExtras: Map<String, Any>,
    override val listener: CloudXNativeAdAdapterListener,
    override val logger: CloudXLogger,
) : CloudXNativeAdAdapterParams {
    /**
     * Both version properties are getters over the shared constants, so an instance holds no
     * version state.
     */
    override val sdkVersion: String get() = SDK_VERSION
    override val sdkVersionCode: Int get() = SDK_VERSION_CODE
}
