package io.cloudx.sdk.internal.nefta

/**
 * Nefta init API response model.
 *
 * We extract `nuid` from the response body.
 * */
internal data class CXNeftaInitResponse(
    val nuid: String,
)
