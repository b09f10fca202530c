package io.cloudx.sdk.internal.telemetry

import org.json.JSONObject

/** Writes the adapter's self-reported versions into [json]; absent ones are left out. */
internal fun putAdapterMetadata(
    json: JSONObject,
    adapterVersion: String?,
    networkSdkVersion: String?,
    minimumSdkVersion: String?,
    adapterApiVersion: Int?,
) {
    // Null values are skipped, so those keys are absent rather than JSON null.
    adapterVersion?.let { json.put("adapterVersion", it) }
    networkSdkVersion?.let { json.put("networkSdkVersion", it) }
    minimumSdkVersion?.let { json.put("minimumSdkVersion", it) }
    adapterApiVersion?.let { json.put("adapterApiVersion", it) }
}

/**
 * Needed because this extension and the top-level function would otherwise have the same JVM
 * signature.
 */
@JvmName("putAdapterMetadataInto")
internal fun JSONObject.putAdapterMetadata(
    adapterVersion: String?,
    networkSdkVersion: String?,
    minimumSdkVersion: String?,
    adapterApiVersion: Int?,
) = putAdapterMetadata(this, adapterVersion, networkSdkVersion, minimumSdkVersion, adapterApiVersion)
