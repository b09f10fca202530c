/*
 * Carries the inputs an app-open ad adapter gets for one ad; constructor values pass through
 * unchanged and only the version fields are computed.
 */
package io.cloudx.sdk.internal.adapter

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterListener
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterParams

internal class AppOpenParamsImpl(
    override val context: Context,
    override val adUnitId: String,
    override val adm: String,
    override val serverExtras: Bundle,
    override val localExtras: Map<String, Any>,
    override val listener: CloudXAppOpenAdapterListener,
    override val logger: CloudXLogger,
) : CloudXAppOpenAdapterParams {
    /**
     * These are getters, not stored fields, so each read returns SDK_VERSION and SDK_VERSION_CODE.
     */
    override val sdkVersion: String get() = SDK_VERSION
    override val sdkVersionCode: Int get() = SDK_VERSION_CODE
}
