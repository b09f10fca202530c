/*
 * Carries the inputs an interstitial ad adapter gets for one ad, shaped like the app-open and
 * native params except for its listener type.
 */
package io.cloudx.sdk.internal.adapter

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterParams

internal class InterstitialParamsImpl(
    override val context: Context,
    override val adUnitId: String,
    override val adm: String,
    override val serverExtras: Bundle,
    override val localExtras: Map<String, Any>,
    override val listener: CloudXInterstitialAdapterListener,
    override val logger: CloudXLogger,
) : CloudXInterstitialAdapterParams {
    /**
     * Version values are read on each access, not stored.
     */
    override val sdkVersion: String get() = SDK_VERSION
    override val sdkVersionCode: Int get() = SDK_VERSION_CODE
}
