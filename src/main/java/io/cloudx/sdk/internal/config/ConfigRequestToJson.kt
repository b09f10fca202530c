/*
 * Serializes a ConfigRequest into a JSON string, nesting the sdk and privacy objects and turning
 * the adapter and mediator metadata into arrays.
 */
package io.cloudx.sdk.internal.config

import io.cloudx.sdk.internal.initialization.AdapterMetadata
import io.cloudx.sdk.internal.initialization.toJsonObject
import io.cloudx.sdk.internal.mediator.MediatorMetadata
import io.cloudx.sdk.internal.mediator.toJsonObject
import org.json.JSONArray
import org.json.JSONObject

internal fun ConfigRequest.toJson(): String = JSONObject().apply {
    put("id", id)

    put("sdk", sdk.toJson())
    put("privacy", privacy.toJson())

    // The key is written only when forceTestMode is non-null, so otherwise it is absent rather
    // than null.
    forceTestMode?.let {
        put("forceTestMode", it)
    }

    val adaptersJson = JSONArray()
    adapterMetadata.forEach { metadata: AdapterMetadata ->
        adaptersJson.put(metadata.toJsonObject())
    }

    // Both arrays are always written; an empty list yields [].
    put("adapters", adaptersJson)

    val mediatorsJson = JSONArray()
    mediatorMetadata.forEach { metadata: MediatorMetadata ->
        mediatorsJson.put(metadata.toJsonObject())
    }

    put("mediators", mediatorsJson)
}.toString()
