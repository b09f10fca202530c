package io.cloudx.sdk.internal.arbiter

import io.cloudx.sdk.CloudXArbiterConfiguration
import io.cloudx.sdk.internal.realizedprice.RealizedPriceStore
import io.cloudx.sdk.internal.wire.v2.SDKBlockProvider
import org.json.JSONObject

/**
 * Builds the arbiter request body. Payload:
 *   { id, orchestrationId?, configPayload, sdk: {...}, bids: [...] }
 */
internal class ArbiterRequestProvider(
    private val sdkBlockProvider: SDKBlockProvider,
    private val configPayloadTokenProvider: () -> String,
    private val realizedPriceStore: RealizedPriceStore? = null,
) {
    /**
     * @param configPayload Optional per-request override of [configPayloadTokenProvider].
     *   `null` (default) means the token is taken from [configPayloadTokenProvider]. A
     *   non-null value is emitted verbatim.
     */
    suspend fun create(
        id: String,
        configuration: CloudXArbiterConfiguration,
        orchestrationId: String? = null,
        configPayload: String? = null,
    ): JSONObject {
        val root = JSONObject()
        root.put("id", id)
        // A null or blank orchestrationId leaves the key out entirely rather than sending an empty
        // value.
        if (!orchestrationId.isNullOrBlank()) root.put("orchestrationId", orchestrationId)
        // Only a null override falls back to the provider; an empty string is sent as given.
        root.put("configPayload", configPayload ?: configPayloadTokenProvider())
        root.put("sdk", sdkBlockProvider.create().toJson())
        // The realized price store may be null, and toJsonArray receives it as it is.
        root.put("bids", configuration.bids.toJsonArray(realizedPriceStore))
        return root
    }
}
