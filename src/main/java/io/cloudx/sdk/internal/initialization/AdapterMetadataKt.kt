/*
 * Serializes adapter metadata to JSON, starting from the extras bundle and then adding the fixed
 * fields.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.toBidRequestString
import io.cloudx.sdk.internal.util.toJsonObject
import org.json.JSONObject

internal fun AdapterMetadata.toJsonObject(): JSONObject = extras.toJsonObject().apply {
    // JSONObject.put replaces existing keys, so these fields override any extras entry with the
    // same name.
    put("network", network.toBidRequestString())
    put("adapterVersion", adapterVersion)
    put("networkSdkVersion", networkSdkVersion)
    put("minimumSdkVersion", minimumSdkVersion)
    put("minimumSdkVersionCode", minimumSdkVersionCode)
    put("adapterApiVersion", adapterApiVersion)
}
