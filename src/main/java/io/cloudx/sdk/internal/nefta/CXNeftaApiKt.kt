package io.cloudx.sdk.internal.nefta

import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toSuccess
import org.json.JSONObject

/**
 * Parses a Nefta init `200` body into [CXNeftaInitResponse].
 *
 * Reads the top-level `nuid` field; a missing field yields an empty `nuid`.
 */
internal fun parseInitResponse(json: String): CXResult<CXNeftaInitResponse> {
    // The JSONObject constructor throws on a body that is not a JSON object, while a missing or
    // null nuid gives an empty string.
    val nuid = JSONObject(json).optString("nuid", "")
    return CXNeftaInitResponse(nuid = nuid).toSuccess()
}
