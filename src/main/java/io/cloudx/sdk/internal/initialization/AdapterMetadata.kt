/*
 * Holds one network adapter's version details, the minimum SDK version it needs, and an extras
 * bundle.
 */
package io.cloudx.sdk.internal.initialization

import android.os.Bundle
import io.cloudx.sdk.internal.AdNetwork

internal data class AdapterMetadata(
    val network: AdNetwork,
    val adapterVersion: String,
    val networkSdkVersion: String,
    val minimumSdkVersion: String,
    val minimumSdkVersionCode: Int,
    val adapterApiVersion: Int,
    val extras: Bundle,
)
