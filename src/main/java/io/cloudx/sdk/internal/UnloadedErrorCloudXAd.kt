package io.cloudx.sdk.internal

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdFormat

/**
 * [CloudXAd] built from the request parameters; network and revenue fields default to empty values.
 */
internal data class UnloadedErrorCloudXAd(
    override val adFormat: CloudXAdFormat,
    override val adUnitId: String,
    override val placement: String?,
    override val networkName: String = "",
    override val networkPlacement: String? = null,
    override val revenue: Double = 0.0,
    override val mediatorName: String = "",
    override val mediatorAdUnitId: String? = null,
    override val revenuePrecision: String = "",
    override val adValues: Map<String, String> = emptyMap(),
) : CloudXAd
