/*
 * Holds the inputs an adapter gets when asked for bid extras for one ad unit and format; it takes
 * no adm and no local extras.
 */
package io.cloudx.sdk.internal.adapter

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterBidExtrasListener
import io.cloudx.sdk.adapter.CloudXAdapterBidExtrasParams

internal class BidExtrasParamsImpl(
    override val context: Context,
    override val adUnitId: String,
    override val adFormat: CloudXAdFormat,
    override val serverExtras: Bundle,
    override val listener: CloudXAdapterBidExtrasListener,
    override val logger: CloudXLogger,
) : CloudXAdapterBidExtrasParams {
    override val sdkVersion: String get() = SDK_VERSION
    override val sdkVersionCode: Int get() = SDK_VERSION_CODE
    /**
     * Always an empty map, since the constructor takes no local extras.
     */
    override val localExtras: Map<String, Any> get() = emptyMap()
}
