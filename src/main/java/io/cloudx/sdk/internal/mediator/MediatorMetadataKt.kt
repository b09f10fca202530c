/*
 * Converts mediator metadata to JSON, starting from the extras, so the fixed fields written
 * afterwards replace any extras key with the same name.
 */
package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.internal.util.toJsonObject
import org.json.JSONObject

internal fun MediatorMetadata.toJsonObject(): JSONObject =
    extras.toJsonObject().apply {
        put("mediatorName", mediatorName)
        put("mediatorVersion", mediatorVersion)
        put("mediatorSdkVersion", mediatorSdkVersion)
        put("minimumSdkVersion", minimumSdkVersion)
        put("minimumSdkVersionCode", minimumSdkVersionCode)
        put("mediatorApiVersion", mediatorApiVersion)
    }
